/*
 * Wraps the Android system calls the delivery app needs: network and location checks, battery
 * level, running-service lookup, broadcasting a batch refresh, and building push notifications.
 * Incoming notification data is routed by showNotification, which picks a target activity from a
 * stored preference and then branches on the deep link. Some branches hand that intent to
 * NotificationHelper, one falls back to showOrdersNotification, which opens MainActivity instead,
 * and getNotificationMessage extracts text from a JSON message. Every call works through the
 * Context passed to the constructor.
 */
package in.swiggy.delivery.data.pojo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.MainActivity;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.l.NotificationHelper;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.LocationChecker;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;

public class SystemServices {
    private static final String TAG = "SystemServices";
    /**
     * Held for the object's lifetime and used for preferences, system services, resources and
     * broadcasts.
     */
    private Context context;
    /**
     * One helper per instance; every notification path goes through it.
     */
    private final NotificationHelper notificationHelper;


    public SystemServices(Context context) {
        this.context = context;
        notificationHelper = new NotificationHelper();
    }

    public boolean isNetworkAvailable() {
        return LocationChecker.getInstance(context).isNetworkAvailable();
    }

    /**
     * Returns the charge as a whole percentage string built from the sticky battery broadcast.
     */
    public String getBatteryLevel() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for a sticky action registers nothing and just returns the
        // last ACTION_BATTERY_CHANGED intent.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scales to a percentage and truncates: level 45 and scale 50 give 4500/50 = 90.0,
        // returned as "90"; level 1 and scale 3 give 33.33, returned as "33".
        return String.valueOf((int) (((float) (level * 100) / scale)));
    }

    /**
     * Matches by fully qualified class name; on recent Android versions getRunningServices reports
     * only the caller's own services.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The deep link must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public void showNotification(NotificationData data) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intent notificationIntent;
        // This stored flag decides which orders screen the notification opens: the batch screen
        // when it is true, the plain orders screen otherwise.
        if (sharedPreferences.getBoolean("distance_payout_enabled", false)) {
            notificationIntent = new Intent(context, BatchOrderActivity.class);
        } else {
            notificationIntent = new Intent(context, OrdersActivity.class);
        }
        switch (data.getDeepLink()) {
            case "know_nuggets":
                notificationIntent.putExtra("DEEP_LINK_DATA", "KNOW_NUGGETS");
                String text = AppUtils.isNullOrEmpty(data.getMessage()) ? "New Nugget Received" : data.getMessage();
                // Stores a flag in the shared preferences before posting, so other screens can
                // tell a nugget notification arrived.
                sharedPreferences.edit().putBoolean("KNOW_NUGGETS_NOTIFY", true).apply();
                notificationHelper.showNotification(context, text, notificationIntent, "TYPE_KNOW_NUGGETS");
                break;
            case "de_assistance":
                notificationIntent.putExtra("DEEP_LINK_DATA", "ASSISTANCE");
                String notificationMessage = getNotificationMessage(data);
                notificationHelper.showNotification(context, notificationMessage, notificationIntent, "TYPE_ASSISTANCE");
                break;
            case "messages":
                notificationIntent.putExtra("DEEP_LINK_DATA", "MESSAGES_NOTIFICATION");
                notificationIntent.putExtra("ORDER_ID", data.getMessage());
                break;
            // These deep links reach the break directly, so no notification is posted for them.
            case "incentive_update":
            case "ticket_update":
            case "floating_cash_warning":
            case "rain_mode_notification":
                break;
            case "food_prepared":
                notificationHelper.showNotification(context, data.getMessage(), notificationIntent, "TYPE_DEFAULT");
                break;
            default:
                // Unknown deep links ignore the intent chosen above and open MainActivity through
                // the orders notification.
                showOrdersNotification(data.getMessage());
                break;
        }
    }

    public void showOrdersNotification(String message) {
        AppLogger.debug(TAG, "Notification started");
        Intent startActivity = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP removes the activities above it and
        // SINGLE_TOP hands the intent to that instance instead of creating a new one.
        startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationHelper.showNotification(context, message, startActivity, "TYPE_ORDERS");
    }

    /**
     * Reads the "description" field from a JSON message; an empty message, non-object text or a
     * missing key all yield the default string. For example {"description":"Call support"} gives
     * "Call support".
     */
    private String getNotificationMessage(NotificationData data) {
        if (AppUtils.isNullOrEmpty(data.getMessage())) {
            return context.getString(R.string.assistance_notification_default);
        } else {
            try {
                JsonObject jsonObject = new Gson().fromJson(data.getMessage(), JsonObject.class);
                // A missing key makes get return null, so getAsString throws, and the catch below
                // supplies the default.
                return jsonObject.get("description").getAsString();
            } catch (Exception e) {
                AppLogger.debug(TAG, e.getLocalizedMessage(), e);
                return context.getString(R.string.assistance_notification_default);
            }
        }
    }

    public boolean isLocationEnabled() {
        // If the setting cannot be read, the mode stays 0, which equals LOCATION_MODE_OFF, so the
        // method returns false.
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // only high-accuracy mode counts as enabled
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
                    && locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else {
            // Before KitKat, any non-empty list of allowed providers counts as enabled.
            locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public void requestBatchUpdate() {
        // Sent as an implicit broadcast, so only receivers registered for the "getBatchBroadcast"
        // action react to it.
        Intent intent = new Intent("getBatchBroadcast");
        intent.setAction("getBatchBroadcast");
        context.sendBroadcast(intent);
        AppLogger.debug(TAG, "broadcasting to get batch and update");
    }

    /**
     * Returns a constant literal; no package metadata is read.
     */
    public String getAppVersion() {
        return "1.9.3.0";
    }

}
