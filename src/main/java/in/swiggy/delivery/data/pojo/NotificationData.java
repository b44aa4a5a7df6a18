package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.e.NotificationType;

/**
 * Holds notification data
 */
public class NotificationData {

    /**
     * Flag to display notification or not
     */
    @SerializedName("show_notification")
    private boolean showNotification;

    /**
     * Action attached to the notification
     */
    @SerializedName("action")
    private NotificationType action;

    /**
     * Deep link url to open specific screen inside app
     */
    @SerializedName("deep_link")
    private String deepLink;

    /**
     * Title for the notification
     */
    @SerializedName("title")
    private String title;

    /**
     * Notification message
     */
    @SerializedName("message")
    private String message;

    public boolean isShowNotification() {
        return showNotification;
    }

    /**
     * Null when "action" is missing or matches no NotificationType action string, since Gson maps
     * unknown enum names to null.
     */
    public NotificationType getAction() {
        return action;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * message is the only field that can be replaced after parsing.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
