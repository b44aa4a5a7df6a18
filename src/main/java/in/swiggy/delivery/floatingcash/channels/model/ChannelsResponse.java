package in.swiggy.delivery.floatingcash.channels.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

/**
 * Response of getChannelOptions; its data object holds the channel groups. It may be null.
 */
public class ChannelsResponse extends BaseResponse {

    @SerializedName("data")
    private ChannelsData data;

    public ChannelsData getData() {
        return data;
    }
}
