/*
 * One day's trip earnings: a date string and its orders, each with a total, restaurant, time, id
 * and status held in public fields.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DailyTripEarnings implements Serializable {

	@SerializedName("date")
	public String date;

	@SerializedName("orders")
	public List<OrderIncentives> orders;

	/**
	 * Public mutable fields with no getters; the primitive total and time default to 0 when their
	 * keys are absent.
	 */
	public class OrderIncentives implements Serializable {

		@SerializedName("order_total")
		public int orderTotal;

		@SerializedName("restaurant_name")
		public String restaurantName;

		@SerializedName("last_update_time")
		public long lastUpdateTime;

		@SerializedName("order_id")
		public String orderId;

		@SerializedName("status")
		public String status;

	}
}
