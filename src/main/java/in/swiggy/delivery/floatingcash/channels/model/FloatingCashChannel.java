package in.swiggy.delivery.floatingcash.channels.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

/**
 * One channel for depositing floating cash, shown as a row of the channel list. The id is what
 * getChannelDetail is asked for; logo is an image URL.
 */
public class FloatingCashChannel implements FloatingCashModel {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("logo")
    private String logo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
