/*
 * JSON body for checkBill. Gson writes each field under its @SerializedName key, so the
 * constructor arguments map one to one onto the JSON keys.
 */
package in.swiggy.delivery.data.network.request;

import com.google.gson.annotations.SerializedName;

public class CheckBillRequest {

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("inputValue")
    private double inputValue;

    @SerializedName("billProvided")
    private boolean billProvided;

    @SerializedName("inputType")
    private String inputType;

    @SerializedName("verifyWithVendor")
    private boolean verifyWithVendor;


    /**
     * A null orderId or inputType is left out of the JSON by the default Gson instance. The
     * primitive amount and flags are always written, e.g. inputValue 250 as 250.0.
     */
    public CheckBillRequest(String orderId, double inputValue, boolean billProvided, String inputType, boolean verifyWithVendor) {
        this.orderId = orderId;
        this.inputValue = inputValue;
        this.billProvided = billProvided;
        this.inputType = inputType;
        this.verifyWithVendor = verifyWithVendor;
    }
}
