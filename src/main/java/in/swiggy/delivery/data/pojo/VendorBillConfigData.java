/*
 * Gson model of vendor-bill settings: two blocker timeouts and the flow configuration for bill
 * issues.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VendorBillConfigData implements Serializable {
    /**
     * The JSON key has a lower-case "b" and must match exactly for Gson to fill this field.
     */
    @SerializedName("billMismatchblockerTimeout")
    private Long billMismatchBlockerTimeout;

    @SerializedName("noBillBlockerTimeout")
    private Long noBillBlockerTimeout;

    @SerializedName("flowConfig")
    private BillIssueConfig flowConfig;

    public BillIssueConfig getFlowConfig() {
        return flowConfig;
    }

    /**
     * Unboxes the stored Long, so the key must be present in the JSON for this getter to return.
     */
    public long getBillMismatchBlockerTimeout() {
        return billMismatchBlockerTimeout;
    }

    public long getNoBillBlockerTimeout() {
        return noBillBlockerTimeout;
    }
}
