/*
 * Gson model of incentives split into weekly and daily lists; each Incentive chooses its effective
 * date from two timestamps.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeeklyIncentives implements Serializable {

    @SerializedName("weekly_incentives")
    public List<Incentive> weeklyIncentives;

    @SerializedName("daily_incentives")
    public List<Incentive> dailyIncentives;

    public class Incentive implements Serializable {
        @SerializedName("incentive_amount")
        public int incentiveAmount;

        @SerializedName("incentive_description")
        public String incentiveDescription;

        @SerializedName("date")
        private long date;

        @SerializedName("createdOn")
        private long createdOn;

        /**
         * Uses createdOn unless it is 0, the value left when the key is absent; for example,
         * createdOn 0 with date 500 gives 500, and createdOn 800 gives 800.
         */
        public long getEffectiveDate() {
            return createdOn == 0 ? date : createdOn;
        }
    }
}
