/*
 * Gson model for one media entry, whose name and path are read from the "name" and "path" keys; it
 * also implements FloatingCashModel.
 */
package in.swiggy.delivery.loyaltypoints.config.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

public class ConfigMediaItem implements FloatingCashModel {

    @SerializedName("path")
    private String path;
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
