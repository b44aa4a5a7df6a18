/*
 * Response whose data key is read into a StatusUpdateData holding the last-mile distance and
 * mismatch message.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

public class StatusUpdateResponse extends BaseResponse {
    @SerializedName("data")
    private StatusUpdateData data;

    public StatusUpdateData getData() {
        return data;
    }
}
