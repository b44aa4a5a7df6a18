/*
 * Top-level response that adds the login history payload, read from the JSON key data, to the base
 * response fields.
 */
package in.swiggy.delivery.loginhistory.b;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class LoginHistoryResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private LoginHistoryData data;

    public LoginHistoryData getData() {
        return data;
    }
}
