/*
 * Handles incoming push messages in three steps. The data payload is turned into NotificationData,
 * optionally shown as a system notification, and then dispatched on its action. Many actions end
 * in an Intent restricted to this package ("randomBroadcast", "getBatchBroadcast" or
 * "foodIssueBroadcast"). Others only write shared preferences or hand off to NotificationHelper,
 * HeatMapNotifier or AppUtils. Ids such as order and ticket ids arrive as JSON inside the message
 * string and are parsed here with Gson. Parse failures are caught and logged, and the ticket,
 * payout and assistance helpers still send their broadcast without the id extra.
 */
package in.swiggy.delivery.services;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.swiggy.delivery.R;
import in.swiggy.delivery.SwiggyApplication;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.AssistanceNotification;
import in.swiggy.delivery.data.pojo.FMNotification;
import in.swiggy.delivery.data.pojo.NotificationData;
import in.swiggy.delivery.data.pojo.SystemServices;
import in.swiggy.delivery.e.NotificationType;
import in.swiggy.delivery.heatmap.view.HeatMapNotifier;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.NotificationHelper;

import java.util.Calendar;

public class DeliveryFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * May already be set after onCreate; otherwise it is built on the first message that needs
     * display and then reused by this service instance.
     */
    private SystemServices systemServices;

    @Override
    public void onCreate() {
        super.onCreate();
        SwiggyApplication.getInstance().getComponent().inject(this);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Gson gson = new Gson();
        AppLogger.debug("DeliveryFirebaseMessagingService", "From: " + remoteMessage.getFrom());

        AppLogger.debug("DeliveryFirebaseMessagingService", "Notification data " + remoteMessage.getData());
        // getData() is a string map. Serializing it to JSON and reading it back maps matching keys
        // onto NotificationData fields in one step, and Gson drops keys that have no field.
        String notificationDataJson = gson.toJson(remoteMessage.getData());
        NotificationData notificationData = gson.fromJson(notificationDataJson, NotificationData.class);

        // print the message if we decide to show it to user.
        if (notificationData.isShowNotification()) {
            AppLogger.debug("DeliveryFirebaseMessagingService", "show notification true");
            if (systemServices == null) {
                systemServices = new SystemServices(this);
            }

            //Send Notification with deeplink.
            if (notificationData.getDeepLink() != null) {
                systemServices.showNotification(notificationData);
            } else {
                systemServices.showOrdersNotification(notificationData.getMessage());
            }
        }

        // Display and action handling are independent: a message with display turned off can still
        // trigger its action, and a message with no action can be only displayed.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        NotificationType action = notificationData.getAction();
        if (action != null) {
            switch (action) {
                case UPDATE_BATCH:
                    // Carries no payload; only the bare "getBatchBroadcast" Intent is sent.
                    broadcastBatchUpdate();
                    break;
                case PERSISTENT_MESSAGE:
                    // The boolean tells NotificationHelper whether the saved FMNotification is
                    // persistent; GENERAL_MESSAGE passes false through the same path.
                    saveNotification(notificationData, true);
                    break;
                case GENERAL_MESSAGE:
                    saveNotification(notificationData, false);
                    break;
                case INCENTIVE_UPDATE:
                    broadcastPayoutUpdate(notificationData.getMessage());
                    break;
                case TICKET_UPDATE:
                    broadcastTicketUpdate(notificationData.getMessage());
                    break;
                case RAIN_MODE_NOTIFICATION:
                    broadcastNotification(NotificationType.RAIN_MODE_NOTIFICATION.name());
                    break;
                case CNR_UPDATE:
                    // A CNR update is followed by the ticket update broadcast
                    broadcastCnrUpdate(notificationData.getMessage());
                    // broadcastTicketUpdate reads "ticket_id" from the same message. A CNR message
                    // without that key therefore still produces a second "randomBroadcast", just
                    // without a TICKET_ID extra.
                    broadcastTicketUpdate(notificationData.getMessage());
                    break;
                case DE_ASSISTANCE:
                    broadcastAssistance(notificationData.getMessage());
                    break;
                case LOYALTY_POINTS_UPLOAD:
                    // Only the preference flag is set; no broadcast is sent for this action.
                    prefs.edit().putBoolean("enable_loyalty_points_status", true).apply();
                    break;
                case MEETING_CANCEL:
                    NotificationHelper.removeFirstNotification(prefs);
                    break;
                case FLOATING_CASH_WARNING:
                    NotificationHelper.saveFloatingCashWarning(prefs, notificationData.getMessage());
                    break;
                case FOOD_ISSUES:
                    broadcastFoodIssues(prefs);
                    break;
                case HEAT_MAP_TRIGGERED:
                    HeatMapNotifier.Companion.saveHeatMapItem(this, notificationData);
                    break;
                case FOOD_PREPARED:
                    // The title is stored before the broadcast. Because apply() updates the
                    // in-memory preferences at once, a receiver reading "FOOD_PREPARED" sees the
                    // new title.
                    prefs.edit().putString("FOOD_PREPARED", notificationData.getTitle()).apply();
                    broadcastNotification(NotificationType.FOOD_PREPARED.name());
                default:
                    break;
            }
        }
    }

    /**
     * The served firebase-messaging hands a refreshed push token here (its FirebaseInstanceIdService
     * is no longer called); it is stored where the OTP screen reads it.
     */
    @Override
    public void onNewToken(String token) {
        // Uses the same "gcmToken" key as the preference fallback in
        // DeliveryFirebaseInstanceIdService.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("gcmToken", token).apply();
    }

    /**
     * Expects a JSON object with "orderId". Malformed JSON or a missing "orderId" is caught and
     * then nothing is broadcast.
     */
    private void broadcastCnrUpdate(String message) {
        try {
            Gson gson = new Gson();
            JsonObject messageJson = gson.fromJson(message, JsonObject.class);
            String orderId = messageJson.get("orderId").getAsString();
            // Unlike broadcastAssistance, this item is only broadcast and is not stored through
            // AppUtils.addAssistanceItem.
            AssistanceItem assistanceItem = new AssistanceItem(orderId, getString(R.string.update_cnr), "NOTIFY", 2, System.currentTimeMillis(), true);

            Intent intent = new Intent("randomBroadcast");
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra("ASSISTANCE_ITEM", assistanceItem);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void broadcastFoodIssues(SharedPreferences prefs) {
        // The status is written before the send, and apply() updates in-memory preferences
        // immediately, so a receiver reading FOOD_ISSUES_STATUS gets the new value.
        prefs.edit().putInt("FOOD_ISSUES_STATUS", 3).apply();
        Intent intent = new Intent("foodIssueBroadcast");
        intent.setAction("foodIssueBroadcast");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void saveNotification(NotificationData notificationData, boolean isPersistentNotification) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The timestamp is taken when the message is handled, not from the payload.
        FMNotification fmNotification = new FMNotification(Calendar.getInstance().getTimeInMillis(),
                notificationData.getMessage());
        NotificationHelper.saveNotification(prefs, fmNotification, isPersistentNotification);
    }

    private void broadcastTicketUpdate(String message) {
        // The Intent is built outside the try, so it is sent even when parsing fails, just without
        // TICKET_ID. For example, {"ticket_id":42} yields "42" both as the extra and in
        // preferences, because getAsString turns the number into a string.
        Intent intent = new Intent("randomBroadcast");
        intent.setAction("randomBroadcast");
        intent.setPackage(getPackageName());
        try {
            Gson gson = new Gson();
            JsonObject messageJson = gson.fromJson(message, JsonObject.class);
            // A missing key makes get() return null, and the resulting NullPointerException is
            // caught below like malformed JSON.
            String ticketId = messageJson.get("ticket_id").getAsString();
            intent.putExtra("TICKET_ID", ticketId);
            // The id is also written to preferences, so the latest ticket id is still available
            // after the broadcast.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("TICKET_ID", ticketId).apply();
        } catch (Exception e) {
            AppLogger.debug("DeliveryFirebaseMessagingService", e.getLocalizedMessage(), e);
        }
        sendBroadcast(intent);
        AppLogger.debug("DeliveryFirebaseMessagingService", "broadcasting to show assistance notification");
    }

    private void broadcastPayoutUpdate(String message) {
        Intent intent = new Intent("randomBroadcast");
        intent.setAction("randomBroadcast");
        intent.setPackage(getPackageName());
        try {
            Gson gson = new Gson();
            JsonObject messageJson = gson.fromJson(message, JsonObject.class);
            // The value under "order_id" is sent as PAYOUT_ID. On a missing key or bad JSON the
            // exception is caught, and the broadcast goes out without the extra.
            String payoutId = messageJson.get("order_id").getAsString();
            intent.putExtra("PAYOUT_ID", payoutId);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("PAYOUT_ID", payoutId).apply();
        } catch (Exception e) {
            AppLogger.debug("DeliveryFirebaseMessagingService", e.getLocalizedMessage(), e);
        }
        sendBroadcast(intent);
        AppLogger.debug("DeliveryFirebaseMessagingService", "broadcasting to show assistance notification");
    }


    private void broadcastBatchUpdate() {
        Intent intent = new Intent("getBatchBroadcast");
        intent.setAction("getBatchBroadcast");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        AppLogger.debug("DeliveryFirebaseMessagingService", "broadcasting to get batch and update");
    }

    private void broadcastAssistance(String message) {
        Intent intent = new Intent("randomBroadcast");
        intent.setPackage(getPackageName());
        try {
            // The message is parsed twice, into AssistanceNotification and into a raw JsonObject.
            // This lets a raw "orderId" key fill the order id when the typed parse left it null or
            // empty; for example, {"orderId":"A1"} gives order id "A1".
            AssistanceNotification assistanceNotification = new Gson().fromJson(message, AssistanceNotification.class);
            JsonObject messageJson = new Gson().fromJson(message, JsonObject.class);
            if (AppUtils.isNullOrEmpty(assistanceNotification.getOrderId()) && messageJson.get("orderId") != null) {
                assistanceNotification.setOrderId(messageJson.get("orderId").getAsString());
            }
            AssistanceItem assistanceItem = new AssistanceItem(assistanceNotification.getOrderId(), assistanceNotification.getDescription(), assistanceNotification.getSource(), 1, Calendar.getInstance().getTimeInMillis(), true);
            // The item is stored through AppUtils under its order id before it is attached to the
            // Intent and broadcast.
            AppUtils.addAssistanceItem(this, assistanceItem, assistanceNotification.getOrderId());
            intent.putExtra("ASSISTANCE_ITEM", assistanceItem);
        } catch (Exception e) {
            AppLogger.debug("DeliveryFirebaseMessagingService", e.getLocalizedMessage(), e);
        }
        // If parsing failed, the Intent goes out with no ASSISTANCE_ITEM extra, so receivers have
        // to handle its absence.
        sendBroadcast(intent);
        AppLogger.debug("DeliveryFirebaseMessagingService", "broadcasting to show assistance notification");
    }

    private void broadcastNotification(String notificationType) {
        Intent intent = new Intent("randomBroadcast");
        intent.setPackage(getPackageName());
        // The enum constant's name, for example "RAIN_MODE_NOTIFICATION", is sent under
        // NOTIFICATION_KEY for receivers to compare against.
        intent.putExtra("NOTIFICATION_KEY", notificationType);
        sendBroadcast(intent);
    }
}
