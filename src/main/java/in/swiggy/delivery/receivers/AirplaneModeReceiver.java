/*
 * Records each airplane mode change as a JSON event with a local timestamp. The event is appended
 * to a JSON array kept in default shared preferences under "networkFeedback". The current setting
 * is read from system settings when the broadcast arrives, and the whole array is rewritten on
 * every change.
 */
package in.swiggy.delivery.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirplaneModeReceiver extends BroadcastReceiver{

    private static final String TAG = "AirplaneModeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        int apiVersion = Build.VERSION.SDK_INT;
        boolean isAirplaneModeOn;
        // Before API 17 the airplane mode flag lives in Settings.System, and from API 17 on it
        // lives in Settings.Global. In both cases a missing value defaults to 0, which reads as
        // off.
        if (apiVersion < 17) {
            isAirplaneModeOn = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            isAirplaneModeOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }

        JSONObject jsonObject = new JSONObject();
        Calendar cal = Calendar.getInstance();
        try {
            jsonObject.put("event", isAirplaneModeOn ? "airplaneModeOn" : "airplaneModeOff");
            // The pattern has no zone part, so the stamp is in the device's local time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            jsonObject.put("time_stamp", sdf.format(cal.getTime()));
            // Append the event to the network feedback log kept in preferences
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key starts from an empty array. A stored value that is not valid JSON
            // makes the constructor throw JSONException, so nothing is written.
            String networkFeedback = pref.getString("networkFeedback", new JSONArray().toString());
            JSONArray networkFeedbackArray = new JSONArray(networkFeedback);
            networkFeedbackArray.put(jsonObject);
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString("networkFeedback", networkFeedbackArray.toString())
                    .commit();
            Log.d(TAG, "airplane:" + networkFeedbackArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
