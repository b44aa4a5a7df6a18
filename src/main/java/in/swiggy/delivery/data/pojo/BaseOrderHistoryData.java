/*
 * Past order record whose raw delivery_status string is tested against DeliveryStatus constants.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.b.DeliveryStatus;

import java.io.Serializable;

public class BaseOrderHistoryData implements Serializable {
	@SerializedName("restaurant_name")
	private String restaurantName;

	@SerializedName("delivery_status")
	private String deliveryStatus;

	@SerializedName("last_updated_time")
	private long lastUpdatedTime;

	/**
	 * Boxed Double, so an absent bonusTotal key leaves null and callers must check before
	 * unboxing.
	 */
	@SerializedName("bonusTotal")
	private Double bonusTotal;

	/**
	 * Compares with the constant name while ignoring case, so both "cancelled" and "CANCELLED"
	 * match; a null status gives false.
	 */
	public boolean isCancelled() {
		return DeliveryStatus.CANCELLED.name().equalsIgnoreCase(deliveryStatus);
	}

	/**
	 * Only REJECTED counts; "auto_rejected" does not match, so isRejectedOrCancelled is false for
	 * it.
	 */
	public boolean isRejected() {
		return DeliveryStatus.REJECTED.name().equalsIgnoreCase(deliveryStatus);
	}

	public boolean isRejectedOrCancelled() {
		return isRejected() || isCancelled();
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public String getDeliveryStatus() {
		return deliveryStatus;
	}

	public long getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	public Double getBonusTotal() {
		return bonusTotal;
	}

}
