/*
 * Gson model of deductions, split into weekly and daily lists that share one Deduction shape, with
 * all fields public and filled directly from JSON.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeeklyDeductions implements Serializable {

    @SerializedName("weekly_deductions")
    public List<Deduction> weeklyDeductions;

    @SerializedName("daily_deductions")
    public List<Deduction> dailyDeductions;

    public class Deduction implements Serializable {
        @SerializedName("deducted_amount")
        public int deductedAmount;

        @SerializedName("deduction_description")
        public String deductionDescription;

        /**
         * A long read from the "date" key; it reads 0 when the key is absent.
         */
        @SerializedName("date")
        public long date;

        /**
         * Identifies the ticket linked to this deduction.
         */
        @SerializedName("ticket_id")
        public String ticketId;
    }
}
