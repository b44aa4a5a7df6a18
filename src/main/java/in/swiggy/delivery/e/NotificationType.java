/*
 * Names the notification actions the app knows, each tied to a fixed action string. Gson maps
 * incoming strings to constants through the annotations, and callers holding a raw string test it
 * with matches.
 */
package in.swiggy.delivery.e;

import com.google.gson.annotations.SerializedName;

/**
 * Each constant carries the action string used on the wire. That string, not the constant name, is
 * what Gson reads from a push's "action", what toString returns and what matches compares.
 */
public enum NotificationType {

    @SerializedName("update_batch")
    UPDATE_BATCH                 ("update_batch"),
    @SerializedName("general_message")
    GENERAL_MESSAGE              ("general_message"),
    @SerializedName("persistent_message")
    PERSISTENT_MESSAGE           ("persistent_message"),
    @SerializedName("de_assistance")
    DE_ASSISTANCE                ("de_assistance"),
    /**
     * The action string here is upper case, so Gson only maps an exact "TICKET_UPDATE", while
     * matches also accepts "ticket_update".
     */
    @SerializedName("TICKET_UPDATE")
    TICKET_UPDATE                ("TICKET_UPDATE"),
    /**
     * Constant name and action differ here. Gson reads "ORDER_PAYOUT" into INCENTIVE_UPDATE, and
     * toString gives "ORDER_PAYOUT" while name() still gives "INCENTIVE_UPDATE".
     */
    @SerializedName("ORDER_PAYOUT")
    INCENTIVE_UPDATE             ("ORDER_PAYOUT"),
    @SerializedName("meeting_cancel")
    MEETING_CANCEL               ("meeting_cancel"),
    @SerializedName("deep_link")
    DEEP_LINK                    ("deep_link"),
    @SerializedName("food_issues")
    FOOD_ISSUES                  ("food_issues"),
    @SerializedName("floating_cash_warning")
    FLOATING_CASH_WARNING        ("floating_cash_warning"),
    @SerializedName("rain_mode_notification")
    RAIN_MODE_NOTIFICATION       ("rain_mode_notification"),
    @SerializedName("loyalty_points_upload")
    LOYALTY_POINTS_UPLOAD        ("loyalty_points_upload"),
    @SerializedName("cnr_update")
    CNR_UPDATE                   ("cnr_update"),
    @SerializedName("heat_map_triggered")
    HEAT_MAP_TRIGGERED           ("heat_map_triggered"),
    @SerializedName("food_prepared")
    FOOD_PREPARED                ("food_prepared");
    // add more notification events here

    private final String notificationActons;

    NotificationType(String notificationActions) {
        this.notificationActons = notificationActions;
    }

    @Override
    public String toString() {
        return notificationActons;
    }

    /**
     * Compares ignoring case, so UPDATE_BATCH.matches("Update_Batch") is true. A null argument
     * yields false rather than an exception.
     */
    public boolean matches(String actionName) {
        return notificationActons.equalsIgnoreCase(actionName);
    }
}
