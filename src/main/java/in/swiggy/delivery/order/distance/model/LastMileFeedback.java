/*
 * Holds one last-mile distance feedback record as a Gson model, with each field exposed and
 * serialized under a snake_case JSON key. It has setters only, so code fills it in and then hands
 * it to serialization; nothing here reads the values back.
 */
package in.swiggy.delivery.order.distance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastMileFeedback {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    /**
     * Kept as a String, unlike systemLastMile, which is a double, so it is written to JSON as a
     * string value.
     */
    @SerializedName("calculated_last_mile")
    @Expose
    private String calculatedLastMile;
    @SerializedName("system_last_mile")
    @Expose
    private double systemLastMile;
    /**
     * Being a primitive boolean, this field serializes as false when it is never set.
     */
    @SerializedName("de_last_mile_feedback")
    @Expose
    private boolean deLastMileFeedback;
    @SerializedName("last_mile_mismatch_message")
    @Expose
    private String lastMileMismatchMessage;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCalculatedLastMile(String calculatedLastMile) {
        this.calculatedLastMile = calculatedLastMile;
    }

    public void setSystemLastMile(double systemLastMile) {
        this.systemLastMile = systemLastMile;
    }

    public void setDeLastMileFeedback(boolean deLastMileFeedback) {
        this.deLastMileFeedback = deLastMileFeedback;
    }

    public void setLastMileMismatchMessage(String lastMileMismatchMessage) {
        this.lastMileMismatchMessage = lastMileMismatchMessage;
    }

}
