/*
 * BaseResponse whose "data" key is parsed into RedirectData, from which the redirect URL is read.
 */
package in.swiggy.delivery.loyaltypoints.redirect.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class RedirectResponse extends BaseResponse {

    @SerializedName("data")
    private RedirectData data;

    public RedirectData getData() {
        return data;
    }
}
