/*
 * Gson model for one voucher as delivered inside a VoucherList, with read-only getters for its
 * JSON fields and a nested VoucherMetaData object. It is Serializable, and its nested metadata
 * type is Serializable as well, so a whole voucher can be serialized.
 */
package in.swiggy.delivery.loyaltypoints.voucher.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Voucher implements Serializable {

    @SerializedName("code")
    private String code;

    @SerializedName("pin")
    private String pin;

    @SerializedName("expiry_date")
    private String expiryDate;

    @SerializedName("product_name")
    private String productName;

    /**
     * Boxed Integer, so the price is null rather than 0 when the JSON has no "price" key.
     */
    @SerializedName("price")
    private Integer price;

    @SerializedName("delivery_status")
    private String deliveryStatus;

    @SerializedName("meta_data")
    private VoucherMetaData metaData;

    public String getCode() {
        return code;
    }

    public String getPin() {
        return pin;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getPrice() {
        return price;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public VoucherMetaData getMetaData() {
        return metaData;
    }
}
