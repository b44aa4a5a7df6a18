/*
 * Wraps a single ReferralDetail found under the JSON key data, on top of the shared BaseResponse
 * fields, as returned for a referral detail request.
 */
package in.swiggy.delivery.referral.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class ReferralDetailResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ReferralDetail data;

    public ReferralDetail getData() {
        return data;
    }

    public void setData(ReferralDetail data) {
        this.data = data;
    }
}
