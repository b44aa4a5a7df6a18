package in.swiggy.delivery.floatingcash.channels.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data block of the channels response. The group list may be null.
 */
public class ChannelsData {

    @SerializedName("channelGroups")
    private List<ChannelGroup> channelGroups;

    public List<ChannelGroup> getChannelGroups() {
        return channelGroups;
    }
}
