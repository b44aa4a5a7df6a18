/*
 * Wraps the list of days found under the JSON key login_details_day.
 */
package in.swiggy.delivery.loginhistory.b;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginHistoryData {

    @SerializedName("login_details_day")
    @Expose
    private List<LoginDay> days;

    public List<LoginDay> getDays() {
        return days;
    }
}
