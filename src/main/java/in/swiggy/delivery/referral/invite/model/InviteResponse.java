/*
 * Gson wrapper for the create-referral reply. Its data object carries the lead eligibility that
 * InviteRequest checks before reporting success.
 */
package in.swiggy.delivery.referral.invite.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class InviteResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private LeadEligibilityResponse data;

    public LeadEligibilityResponse getData() {
        return data;
    }
}
