/*
 * Serializable pair of a numeric date and a notification text, both public fields, written under
 * the JSON keys date and notification.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FMNotification implements Serializable {

    @SerializedName("date")
    public long date;

    @SerializedName("notification")
    public String notification;

    public FMNotification(long date, String notification) {
        this.date = date;
        this.notification = notification;
    }
}
