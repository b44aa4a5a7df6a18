/*
 * Gson model holding the "redirectUrl" string returned for a payment redirect.
 */
package in.swiggy.delivery.loyaltypoints.wallet.payment.model;

import com.google.gson.annotations.SerializedName;

public class PaymentRedirectData {

    @SerializedName("redirectUrl")
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
