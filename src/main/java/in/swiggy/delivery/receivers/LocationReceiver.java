/*
 * Starts LocationUpdateService on any broadcast it receives, but only when default shared
 * preferences hold a non-empty authorizationHeaders value and isOnDuty is true.
 */
package in.swiggy.delivery.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.services.LocationUpdateService;

public class LocationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        AppLogger.debug("Broadcast Receiver", "On Receive called");
        String token = pref.getString("authorizationHeaders", "");
        Boolean isOnline = pref.getBoolean("isOnDuty", false);

        // An absent token reads as the empty-string default and an absent duty flag reads as
        // false, so either one being missing skips the service start.
        if (!token.equals("") && isOnline) {
            AppLogger.debug("Broadcast Receiver", "On Receive Inside If condition");
            Intent locationIntent = new Intent(context,
                    LocationUpdateService.class);
            context.startService(locationIntent);
        }

    }
}
