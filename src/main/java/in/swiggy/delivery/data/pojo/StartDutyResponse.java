/*
 * Response keeping its data payload as a raw Gson JsonObject, so callers pick out the fields
 * themselves.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class StartDutyResponse extends BaseResponse {
    @SerializedName("data")
    private JsonObject data;
    public JsonObject getData() {
        return data;
    }
}
