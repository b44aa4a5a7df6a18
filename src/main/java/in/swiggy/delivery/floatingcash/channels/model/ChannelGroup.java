package in.swiggy.delivery.floatingcash.channels.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A labelled group of deposit channels. Either value may be null.
 */
public class ChannelGroup {

    @SerializedName("label")
    private String label;

    @SerializedName("availableChannelList")
    private List<FloatingCashChannel> availableChannelList;

    public String getLabel() {
        return label;
    }

    public List<FloatingCashChannel> getAvailableChannelList() {
        return availableChannelList;
    }
}
