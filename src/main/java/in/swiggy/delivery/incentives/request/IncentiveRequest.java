/*
 * Holds the type and optional day sent with an incentives call. Both default to empty strings, and
 * WeekFragment sets day only for day requests.
 */
package in.swiggy.delivery.incentives.request;

public class IncentiveRequest {
    private String type = "";
    private String day = "";

    public void setType(String type) {
        this.type = type;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public String getType() {
        return type;
    }
}
