/*
 * Gson model of a lead-eligibility verdict: the isEligible flag and a message, read-only once
 * deserialized.
 */
package in.swiggy.delivery.referral.invite.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Eligibility {
    @Expose
    @SerializedName("isEligible")
    private Boolean eligible;
    @SerializedName("message")
    private String message;

    public Boolean getEligible() {
        return eligible;
    }

    public String getMessage() {
        return message;
    }
}
