package in.swiggy.delivery.loginhistory.b;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.ExpandableChild;

/**
 * One login session of a LoginDay, listed under the day when it is expanded. Each value is null
 * when its key is absent; the end time is also absent for a session still running.
 */
public class LoginDetail extends ExpandableChild<Long> {

    @SerializedName("start_time")
    @Expose
    private Long startTime;

    @SerializedName("end_time")
    @Expose
    private Long endTime;

    @SerializedName("duration")
    @Expose
    private Long duration;

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getDuration() {
        return duration;
    }
}
