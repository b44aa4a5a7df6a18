/*
 * Pairs an order id with a status string; only the status can change after parsing, through
 * setStatus.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

public class OrderStatusMap {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("status")
    private String status;

    public String getOrderId() {return orderId;}

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
