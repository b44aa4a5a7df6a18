/*
 * Reply whose public data field wraps a list of weekly earnings under weeklyEarningsData.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeIncentivesResponse extends BaseResponse {

	@SerializedName("data")
	public IncentivesList data;

	public class IncentivesList {

		@SerializedName("weeklyEarningsData")
		List<WeeklyTotalEarning> weeklyEarningsData;

		public List<WeeklyTotalEarning> getWeeklyEarningsData() {
			return weeklyEarningsData;
		}
	}
}
