/*
 * BaseResponse whose "data" key is parsed into PaymentRedirectData, from which the payment
 * redirect URL is read.
 */
package in.swiggy.delivery.loyaltypoints.wallet.payment.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class PaymentRedirectResponse extends BaseResponse {

    @SerializedName("data")
    private PaymentRedirectData data;

    public PaymentRedirectData getData() {
        return data;
    }
}
