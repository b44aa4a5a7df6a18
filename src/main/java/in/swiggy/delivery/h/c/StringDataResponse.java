/*
 * Gson-mapped response that exposes the "data" member as a plain string along with the "tid"
 * string. Each stays null when absent from the JSON.
 */
package in.swiggy.delivery.h.c;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class StringDataResponse extends BaseResponse {

    @SerializedName("data")
    private String mData;

    @SerializedName("tid")
    private String mTid;

    public String getData() {
        return mData;
    }

    public String getTid() {
        return mTid;
    }
}
