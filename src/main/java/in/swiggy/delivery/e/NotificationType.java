package in.swiggy.delivery.e;

/**
 * Each constant carries the action string used on the wire. That string, not the constant name, is
 * what toString returns and what matches compares.
 */
public enum NotificationType {

    UPDATE_BATCH                 ("update_batch"),
    GENERAL_MESSAGE              ("general_message"),
    PERSISTENT_MESSAGE           ("persistent_message"),
    DE_ASSISTANCE                ("de_assistance"),
    TICKET_UPDATE                ("TICKET_UPDATE"),
    /**
     * The action string differs from the constant name here: this type is sent as "ORDER_PAYOUT".
     */
    INCENTIVE_UPDATE             ("ORDER_PAYOUT"),
    MEETING_CANCEL               ("meeting_cancel"),
    DEEP_LINK                    ("deep_link"),
    FOOD_ISSUES                  ("food_issues"),
    FLOATING_CASH_WARNING        ("floating_cash_warning"),
    RAIN_MODE_NOTIFICATION       ("rain_mode_notification"),
    LOYALTY_POINTS_UPLOAD        ("loyalty_points_upload"),
    CNR_UPDATE                   ("cnr_update"),
    HEAT_MAP_TRIGGERED           ("heat_map_triggered"),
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
     * Compares ignoring case, so "ticket_update" matches TICKET_UPDATE. A null actionName returns
     * false.
     */
    public boolean matches(String actionName) {
        return notificationActons.equalsIgnoreCase(actionName);
    }
}
