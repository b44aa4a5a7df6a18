/*
 * Receives push-token refreshes and stores the new token. It goes through the injected Settings
 * when that field is set, and otherwise straight into default shared preferences under "gcmToken",
 * the key that DeliveryFirebaseMessagingService.onNewToken also writes.
 */
package in.swiggy.delivery.services;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import in.swiggy.delivery.SwiggyApplication;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.data.pojo.Settings;

public class DeliveryFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private Settings settings;

    @Override
    public void onCreate() {
        super.onCreate();
        SwiggyApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only the refresh event is logged, never the token value.
        AppLogger.debug("DeliveryFirebaseInstanceIdService", "Token refreshed");

        // When settings is null, the else branch still writes the token to preferences, so a
        // refresh is never dropped.
        if (settings != null) {
            settings.setGcmToken(refreshedToken);
        } else {
            // Store token to preferences of app
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefs.edit().putString("gcmToken", refreshedToken).apply();
        }
    }
}
