/*
 * Record of one past order from the history response, holding payments, incentive data, area,
 * distances, four status times as strings and the durations that add up to the total time. It
 * extends BaseOrderHistoryData, and its two non-static inner classes describe the incentive_data
 * object, whose post_deliver list holds rule entries with a bonus and a display name.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.util.AppUtils;

import java.io.Serializable;
import java.util.List;

public class PostOrderData extends BaseOrderHistoryData implements Serializable {

    @SerializedName("order_id")
    private String orderId;

    /**
     * pay and collect are boxed Integers, so they stay null when their keys are missing.
     */
    @SerializedName("pay")
    private Integer pay;

    @SerializedName("collect")
    private Integer collect;

    @SerializedName("incentive_data")
    private IncentiveData incentiveData;

    @SerializedName("area_name")
    private String areaName;

    @SerializedName("restaurant_customer_distance")
    private double restaurantCustomerDistance;

    public String getAssignedTime() {
        return assignedTime;
    }

    public String getDeliveredTime() {
        return deliveredTime;
    }

    public String getPickedUpTime() {
        return pickedUpTime;
    }

    public String getArrivedTime() {
        return arrivedTime;
    }

    @SerializedName("trip_weight")
    private String tripWeight;

    /**
     * The four time fields are kept as the raw JSON strings; this class neither parses nor orders
     * them.
     */
    @SerializedName("assigned_time")
    private String assignedTime;

    @SerializedName("pickedup_time")
    private String pickedUpTime;

    @SerializedName("arrived_time")
    private String arrivedTime;

    @SerializedName("delivered_time")
    private String deliveredTime;

    public double getRestaurantCustomerDistance() {
        return restaurantCustomerDistance;
    }

    public double getFirstMile() {
        return firstMile;
    }

    public String getAreaName() {
        return areaName;
    }

    @SerializedName("first_mile_duration_in_secs")
    private int firstMileDuration;

    @SerializedName("last_mile_duration_in_secs")
    private int lastMileDuration;

    @SerializedName("de_wait_time")
    private float deWaitTime;

    @SerializedName("first_mile")
    private double firstMile;

    public String getOrderId() {
        return orderId;
    }

    public Integer getPay() {
        return pay;
    }

    public Integer getCollect() {
        return collect;
    }

    public IncentiveData getIncentiveData() {
        return incentiveData;
    }

    public String getTripWeight() {
        return tripWeight;
    }

    /**
     * Seconds. The wait is converted to seconds before the cast, so a wait of 2.7 min adds 162 s.
     */
    public int getTotalDuration() {
        return firstMileDuration + lastMileDuration + ((int) (deWaitTime * 60));
    }

    /**
     * As a non-static inner class, an IncentiveItem created in code needs an enclosing
     * PostOrderData instance.
     */
    public class IncentiveItem implements Serializable {

        @SerializedName("RuleName")
        private String ruleName;

        @SerializedName("Bonus")
        private String bonus;

        public String getBonus() {
            return bonus;
        }

        @SerializedName("Description")
        private String description;

        public String getDisplayName() {
            // Prefers the Description text and falls back to RuleName when AppUtils.isNullOrEmpty
            // reports the description missing; an empty description with rule name X gives X.
            return AppUtils.isNullOrEmpty(description) ? ruleName : description;
        }
    }

    public class IncentiveData implements Serializable{

        @SerializedName("post_deliver")
        private List<IncentiveItem> postDeliver;

        public List<IncentiveItem> getPostDeliver() {
            return postDeliver;
        }
    }
}
