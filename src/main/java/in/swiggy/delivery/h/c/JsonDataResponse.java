/*
 * Gson-mapped response that keeps its "data" member as a raw JsonObject, so callers such as the
 * incentive fragments parse its keys themselves.
 */
package in.swiggy.delivery.h.c;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class JsonDataResponse extends BaseResponse {

    @SerializedName("data")
    private JsonObject mData;

    public JsonObject getData() {
        return mData;
    }
}
