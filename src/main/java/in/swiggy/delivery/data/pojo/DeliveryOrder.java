/*
 * Holds one order of a delivery batch as Gson reads it from JSON, with each field bound to the key
 * in its @SerializedName. Almost every field is read-only after parsing; only the order id,
 * status, current-order flag and the local selection flag have setters. A few getters derive their
 * result instead of returning a field: total trip time in seconds, first plus last mile as a
 * one-decimal string, the display strings with a fallback list, and whether the vendor config
 * selects the new bill flow. The class is Serializable, so any nested object it holds must be
 * Serializable as well for Java serialization to succeed.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.util.AppUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class DeliveryOrder implements Serializable {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("index_in_batch")
    private int indexInBatch;
    @SerializedName("order_status")
    private DeliveryStatus orderStatus;

    /**
     * bill, pay and collect are boxed, so a missing key leaves them null and any caller that
     * unboxes them to int must check first.
     */
    @SerializedName("bill")
    private Integer bill;
    @SerializedName("pay")
    private Integer pay;
    @SerializedName("collect")
    private Integer collect;
    /**
     * Kept as the raw JSON string; nothing in this class parses it.
     */
    @SerializedName("total_bill_value_tolerance")
    private String totalBillValueTolerance;
    @SerializedName("restaurant_name")
    private String restaurantName;
    @SerializedName("restaurant_address")
    private String restaurantAddress;
    @SerializedName("delivery_address")
    private String deliveryAddress;
    @SerializedName("delivery_address_v2")
    private DeliveryAddressClient deliveryAddressV2;
    @SerializedName("customer_phone")
    private String customerPhone;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("customer_message")
    private String customerMessage;

    @SerializedName("restaurant_location")
    private GeoLocation restaurantLocation;
    @SerializedName("customer_location")
    private GeoLocation customerLocation;
    @SerializedName("order_items")
    private List<OrderItem> orderItems;

    @SerializedName("ordered_time_in_seconds")
    private long orderedTimeInSeconds;
    /**
     * Gson creates this class through its implicit no-argument constructor, so the initial values
     * on this and the following fields remain when the JSON leaves their keys out.
     */
    @SerializedName("is_placed")
    private boolean placed = false;
    @SerializedName("can_reject")
    private Boolean canReject = false;
    @SerializedName("with_de")
    private Boolean withDe = true;
    /**
     * A String rather than a number, so callers parse it themselves; "3" is used when the key is
     * absent.
     */
    @SerializedName("rejectTimer")
    private String rejectTimer = "3";
    @SerializedName("sla")
    private int sla;
    @SerializedName("verified_address")
    private boolean verifiedAddress = false;
    @SerializedName("verified_restaurant")
    private boolean verifiedRestaurant = false;
    /**
     * currentOrder starts true and, unlike the other parsed flags, has a setter, so the app can
     * change it after parsing.
     */
    @SerializedName("is_current_order")
    private boolean currentOrder = true;
    @SerializedName("restaurant_customer_distance")
    private double restaurantCustomerDistance;
    @SerializedName("qrCodeRequired")
    private boolean qrCodeRequired;

    @SerializedName("bonusStrings")
    private List<String> bonusStrings;

    @SerializedName("messageStrings")
    private List<String> messageStrings;

    @SerializedName("bonusTotal")
    private double bonusTotal;

    @SerializedName("trip_weight")
    private String tripWeight;

    @SerializedName("first_mile_duration_in_secs")
    private int firstMileDurationInSecs;

    @SerializedName("last_mile_duration_in_secs")
    private int lastMileDurationInSecs;

    /**
     * Minutes, since getTotalDuration multiplies it by 60 to reach seconds.
     */
    @SerializedName("de_wait_time")
    private float deWaitTime;

    @SerializedName("last_mile")
    private double lastMile;

    @SerializedName("first_mile")
    private double firstMile;

    @SerializedName("vendor_config")
    private VendorBillConfigData vendorConfig;

    @SerializedName("is_first_order_delivered")
    private boolean firstOrderDelivered;

    @SerializedName("pickup_instruction")
    private DeliveryInstruction pickupInstruction;

    @SerializedName("delivery_instruction")
    private DeliveryInstruction deliveryInstruction;

    @SerializedName("payment_mode")
    private String paymentMode;

    public double getFirstMile() {
        return firstMile;
    }

    public double getLastMile() {
        return lastMile;
    }

    public int getIndexInBatch() {
        return indexInBatch;
    }

    public boolean isCurrentOrder() {
        return currentOrder;
    }

    public void setCurrentOrder(boolean currentOrder) {
        this.currentOrder = currentOrder;
    }

    public DeliveryStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(DeliveryStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getBill() {
        return bill;
    }

    public Integer getPay() {
        return pay;
    }

    public Integer getCollect() {
        return collect;
    }

    public String getTotalBillValueTolerance() {
        return totalBillValueTolerance;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getRestaurantAddress() {
        return restaurantAddress;
    }

    /**
     * Returns the plain delivery_address text; the structured address parsed from
     * delivery_address_v2 comes from getDeliveryAddressV2.
     */
    public String getCustomerAddress() {
        return deliveryAddress;
    }

    public DeliveryAddressClient getDeliveryAddressV2() {
        return deliveryAddressV2;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMessage() {
        return customerMessage;
    }

    public boolean isPlaced() {
        return placed;
    }

    public GeoLocation getRestaurantLocation() {
        return restaurantLocation;
    }

    public GeoLocation getCustomerLocation() {
        return customerLocation;
    }

    public Boolean getCanReject() {
        return canReject;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public Boolean getWithDe() {
        return withDe;
    }

    public long getOrderedTimeInSeconds() {
        return orderedTimeInSeconds;
    }

    public String getRejectTimer() {
        return rejectTimer;
    }

    public boolean isVerifiedAddress() {
        return verifiedAddress;
    }

    public boolean isVerifiedRestaurant() {
        return verifiedRestaurant;
    }

    public int getSla() {
        return sla;
    }

    public double getRestaurantCustomerDistance() {
        return restaurantCustomerDistance;
    }

    public boolean isQrCodeRequired() {
        return qrCodeRequired;
    }

    public double getBonusTotal() {
        return bonusTotal;
    }

    /**
     * Prefers bonusStrings and falls back to messageStrings whenever AppUtils.isEmptyList reports
     * bonusStrings empty, so with both lists empty the caller gets messageStrings as it stands.
     */
    public List<String> getDisplayStrings() {
        return AppUtils.isEmptyList(bonusStrings) ? messageStrings : bonusStrings;
    }

    public String getTripWeight() {
        return tripWeight;
    }

    public VendorBillConfigData getVendorConfig() {
        return vendorConfig;
    }

    /**
     * Returns the is_first_order_delivered flag unchanged; nothing else feeds this result.
     */
    public boolean isDeliverable() {
        return firstOrderDelivered;
    }

    /**
     * Seconds: both mile durations plus the wait converted from minutes before the cast:
     * 300 + 600 + 2.7 min gives 300 + 600 + 162 = 1062.
     */
    public int getTotalDuration() {
        return firstMileDurationInSecs + lastMileDurationInSecs + ((int) (deWaitTime * 60));
    }

    public String getTotalDistance() {
        // Locale.ENGLISH keeps the decimal point a dot on any device locale; firstMile 1.24 and
        // lastMile 2.5 sum to 3.74, formatted as "3.7".
        return String.format(Locale.ENGLISH, "%.1f", firstMile + lastMile);
    }

    public boolean isNewFlow() {
        try {
            // Any exception, such as a null vendorConfig, falls back to the old flow by returning
            // false. Otherwise only a flow config equal to BillIssueConfig.OLD_FLOW means the old
            // flow, and any other value counts as the new one.
            return !BillIssueConfig.OLD_FLOW.equals(vendorConfig.getFlowConfig());
        } catch (Exception e) {
            return false;
        }
    }

    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public DeliveryInstruction getDeliveryInstruction() {
        return deliveryInstruction;
    }

    public DeliveryInstruction getPickupInstruction() {
        return pickupInstruction;
    }

    public String getPaymentMode() {
        return paymentMode;
    }
}
