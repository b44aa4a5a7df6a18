/*
 * Holds the leadEligibility nested under data. A missing key leaves it null, which
 * EligibilityValidator rejects.
 */
package in.swiggy.delivery.referral.invite.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeadEligibilityResponse {
    @Expose
    @SerializedName("leadEligibility")
    private Eligibility leadEligibility;

    public Eligibility getLeadEligibility() {
        return leadEligibility;
    }
}
