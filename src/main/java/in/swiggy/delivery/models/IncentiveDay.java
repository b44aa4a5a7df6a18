/*
 * Groups DayIncentive rows under a day name and amount text, so it has the same shape as
 * DayIncentive one level up.
 */
package in.swiggy.delivery.models;

import java.util.ArrayList;

public class IncentiveDay {
    public String dayName;
    public String amount;
    public ArrayList<DayIncentive> items;

    public IncentiveDay(String day, ArrayList<DayIncentive> items, String amount) {
        this.dayName = day;
        this.items = items;
        this.amount = amount;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items.
     */
    public DayIncentive getItem(int position) {
        return items.get(position);
    }

    public String getDayName() {
        return dayName;
    }

    public String getAmount() {
        return amount;
    }
}
