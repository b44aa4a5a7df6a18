/*
 * Serializable Gson model with the order id and order date strings attached to a Voucher, read
 * from "order_id" and "order_date".
 */
package in.swiggy.delivery.loyaltypoints.voucher.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoucherMetaData implements Serializable {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_date")
    private String orderDate;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }
}
