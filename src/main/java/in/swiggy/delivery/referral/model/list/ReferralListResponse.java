/*
 * Adds the referral list payload, read from the JSON key data, to the BaseResponse fields.
 */
package in.swiggy.delivery.referral.model.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class ReferralListResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ReferralListData data;

    public ReferralListData getData() {
        return data;
    }
}
