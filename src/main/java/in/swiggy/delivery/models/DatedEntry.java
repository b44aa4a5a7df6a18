/*
 * Holds a labelled, categorised time span and, at construction, marks it recent when its start
 * falls within the last five days.
 */
package in.swiggy.delivery.models;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatedEntry {

    String label;
    String detail;
    String category;
    Long startTime;
    Long endTime;
    Boolean recent;

    public DatedEntry(String label, String detail, String category, Long startTime, Long endTime) {
        this.label = label;
        this.detail = detail;
        this.category = category;
        this.startTime = startTime;
        this.endTime = endTime;
        // recent is fixed against the clock at construction. A start 3 days back gives true and 6
        // days back gives false; a null startTime throws on unboxing.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -5);
        this.recent = startTime > cal.getTime().getTime();
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }


    public String getCategory() {
        return category;
    }

    public Boolean isRecent() {
        return recent;
    }

    /**
     * Formats the start millis as MM/dd/yyyy in the default time zone.
     */
    public String getStartDate() {
        return new SimpleDateFormat("MM/dd/yyyy").format(startTime);
    }

    public long getStartTimeValue() {
        return startTime;
    }
}
