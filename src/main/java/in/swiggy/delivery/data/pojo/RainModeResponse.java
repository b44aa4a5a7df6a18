/*
 * Response whose data key is read as a list of RainModeNotification entries.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RainModeResponse extends BaseResponse {
    @SerializedName("data")
    private List<RainModeNotification> data;
    public List<RainModeNotification> getData() {
        return data;
    }
}
