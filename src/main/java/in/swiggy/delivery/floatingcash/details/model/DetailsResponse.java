package in.swiggy.delivery.floatingcash.details.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

/**
 * Response of getChannelDetail; its data object holds one channel's details. It may be null.
 */
public class DetailsResponse extends BaseResponse {

    @SerializedName("data")
    private DetailsData data;

    public DetailsData getData() {
        return data;
    }
}
