package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply carrying a single WeeklyTotalEarning in its public data field.
 */
public class DeWeeklyIncentivesResponse extends BaseResponse {

	@SerializedName("data")
	public WeeklyTotalEarning data;

}
