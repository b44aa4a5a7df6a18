/*
 * Holds one row of the weekly incentive list: the day name, the amount as text and the mutable
 * entry list that the day request fills in place.
 */
package in.swiggy.delivery.models;

import java.util.ArrayList;

public class DayIncentive {
    public String dayName;
    public String amount;
    public ArrayList<IncentiveEntry> items;

    public DayIncentive(String day, ArrayList<IncentiveEntry> items, String amount) {
        this.items = items;
        this.dayName = day;
        this.amount = amount;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items.
     */
    public IncentiveEntry getItem(int position) {
        return items.get(position);
    }

    public String getDayName() {
        return dayName;
    }

    public String getAmount() {
        return amount;
    }
}
