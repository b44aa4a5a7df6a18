/*
 * Holds one day of login history as read by Gson: the day's date, its total logged-in minutes and
 * that day's individual login details as children.
 */
package in.swiggy.delivery.loginhistory.b;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.ExpandableGroupItem;
import in.swiggy.delivery.data.pojo.Items;

import java.util.List;

public class LoginDay extends ExpandableGroupItem<Items<Long>, LoginDetail> {

    @SerializedName("date")
    @Expose
    private Long date;

    @SerializedName("logged_in_time_for_day_minutes")
    @Expose
    private long loggedInMinutes;

    @SerializedName("login_details")
    @Expose
    private List<LoginDetail> loginDetails = null;

    public Long getDate() {
        return date;
    }

    /**
     * Builds a new two-element array on each call, with the date first and the minutes second; the
     * date slot may be null.
     */
    public Items<Long> getSummary() {
        return new Items<>(new Long[]{date, loggedInMinutes});
    }

    @Override
    public List<LoginDetail> getChildren() {
        return loginDetails;
    }
}
