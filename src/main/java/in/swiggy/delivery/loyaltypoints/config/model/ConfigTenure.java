/*
 * Gson model for one tenure detail, holding the "tenure" and "value" keys as strings;
 * ConfigAttribute keeps a list of these.
 */
package in.swiggy.delivery.loyaltypoints.config.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

public class ConfigTenure implements FloatingCashModel {
    @SerializedName("tenure")
    private String tenure;

    @SerializedName("value")
    private String value;

    public String getTenure() {
        return tenure;
    }

    public String getValue() {
        return value;
    }
}
