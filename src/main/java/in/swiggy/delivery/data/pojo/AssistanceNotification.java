package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An assistance update as pushed or returned for an order: who answered (source), what they said
 * (message, desc). Gson fills it; the push handler may set the order id from a raw "orderId" key.
 */
public class AssistanceNotification implements Serializable {
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("message")
    private String message;

    @SerializedName("desc")
    private String description;

    @SerializedName("source")
    private String source;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }
}
