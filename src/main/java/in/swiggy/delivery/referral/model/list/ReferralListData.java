/*
 * Holds the list of ReferralDetail items found under the JSON key referralList; it is read by Gson
 * only and is not Parcelable.
 */
package in.swiggy.delivery.referral.model.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import in.swiggy.delivery.referral.detail.model.ReferralDetail;

public class ReferralListData {

    @SerializedName("referralList")
    @Expose
    private List<ReferralDetail> referralList;

    public List<ReferralDetail> getReferralList() {
        return referralList;
    }
}
