/*
 * Gson shape pairing an order id with an integer feedback value, under the keys orderId and
 * feedBack.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

public class FeedbackRequestModel {
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("feedBack")
    private int feedback;

    public FeedbackRequestModel(String orderId, int feedback) {
        this.orderId = orderId;
        this.feedback = feedback;
    }
}
