/*
 * Lazy singleton that checks connectivity and alerts when the device is offline. getInstance must
 * be called with a Context before isNetworkAvailable, because the first call fills the static
 * application context, preferences, message and sound interval. Each online check records
 * lastOnlineTime. Each offline check shows a toast and may play a sound. The last sound time is
 * stored in SharedPreferences, so the throttle lasts across process restarts.
 */
package in.swiggy.delivery.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

import in.swiggy.delivery.R;

public class LocationChecker {
	private static LocationChecker me;
	private static Context appContext;
	private static SharedPreferences preferences;
	private static String noNetworkMessage;

	/**
	 * Defaults to 12 minutes. The first getInstance replaces it when the stored interval, in
	 * minutes, is positive.
	 */
	private static long soundIntervalMs = 1000 * 60 * 12;
	/**
	 * Instance state, so it resets whenever the singleton is recreated in a new process.
	 */
	private long lastOnlineTime = 0;

	public static LocationChecker getInstance(Context context) {
		if (me == null) {
			me = new LocationChecker();
			appContext = context.getApplicationContext();
			preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
			noNetworkMessage = appContext.getString(R.string.no_network);
			int interval = preferences.getInt("no_network_waning_interval", 0);
			if (interval > 0) {
				// For example, a stored value of 5 gives 300000 ms.
				soundIntervalMs = interval * 60 * 1000;
			}
		}
		return me;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = null;
		if(connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		}
		boolean isOnline = activeNetworkInfo != null && activeNetworkInfo.isConnected();
		if (!isOnline) {
			notifyNoNetwork();
		} else {
			lastOnlineTime = System.currentTimeMillis();
		}
		return isOnline;
	}

	private void notifyNoNetwork() {
		Toast.makeText(appContext, noNetworkMessage, Toast.LENGTH_SHORT).show();
		long now = System.currentTimeMillis();
		long lastSoundTime = preferences.getLong("LAST_NETWORK_SOUND_TIME", 0);
		// Sound only after 5 minutes offline and at most once per interval
		if ((now - lastOnlineTime > 5 * 60 * 1000) && (now - lastSoundTime > soundIntervalMs)) {
			playNoNetworkSound(R.raw.no_network_sound);
		}
	}

	private void playNoNetworkSound(int sound) {
		// Saved before the player is created, so later checks are throttled from this moment.
		preferences.edit().putLong("LAST_NETWORK_SOUND_TIME", System.currentTimeMillis()).apply();
		MediaPlayer mediaPlayer = MediaPlayer.create(appContext, sound);
		// No reference to the player is kept, so releasing it on completion is the only cleanup.
		mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		mediaPlayer.start();
		AnalyticsTracker.getInstance(appContext).logEvent("network-status", "IMPRESSION" , new String[]{"no-network-alert"});
	}
}
