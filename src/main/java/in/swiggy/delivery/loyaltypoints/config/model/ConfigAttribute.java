/*
 * Gson model pairing an attribute name with its list of ConfigTenure details, read from the
 * "attribute" and "details" JSON keys.
 */
package in.swiggy.delivery.loyaltypoints.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigAttribute {

    @SerializedName("attribute")
    private String attribute;
    @SerializedName("details")
    private List<ConfigTenure> details = null;

    public String getAttribute() {
        return attribute;
    }

    public List<ConfigTenure> getDetails() {
        return details;
    }
}
