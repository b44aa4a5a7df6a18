/*
 * Reply to checkBill: the BaseResponse fields plus a data object that holds a verification flag
 * and an issue type.
 */
package in.swiggy.delivery.data.network.response;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class CheckBillResponse extends BaseResponse {

    @SerializedName("data")
    private CheckBillData data;

    /**
     * Gson matches the issueType string against these constant names exactly; any other value,
     * including a different letter case, yields null.
     */
    public enum IssueType {
        BILL_NOT_PROVIDED,
        BILL_MISMATCH
    }

    public CheckBillData getData() {
        return data;
    }

    public class CheckBillData {

        /**
         * Boxed, so a missing key reads as null rather than false, and callers must check for null
         * before unboxing.
         */
        @SerializedName("verificationStatus")
        private Boolean verificationStatus;

        @SerializedName("issueType")
        private IssueType issueType;

        public Boolean getVerificationStatus() {
            return verificationStatus;
        }

        public IssueType getIssueType() {
            return issueType;
        }
    }
}
