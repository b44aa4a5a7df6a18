/*
 * Gson model of one week's earnings: the total, a processing-window label, per-day trip earnings
 * and the nested incentive and deduction breakdowns, all held in public fields.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeeklyTotalEarning implements Serializable {

    @SerializedName("week_total")
    public int weekTotal;

    @SerializedName("processing_window")
    public String processingWindow;

    @SerializedName("trips_earnings")
    public List<DailyTripEarnings> tripsEarnings;

    /**
     * Nested objects that split incentives and deductions into weekly and daily lists.
     */
    @SerializedName("incentives")
    public WeeklyIncentives incentives;

    @SerializedName("deductions")
    public WeeklyDeductions deductions;
}
