/*
 * Builds and caches the foreground-service notification and keeps a queue of app notifications in
 * SharedPreferences. All queue methods share one key, DE_NOTIFICATION, which holds a
 * Gson-serialized DENotifications with separate permanent and temporary lists. Each method parses
 * the JSON, changes or reads the object, and writes any change back with apply. The two removal
 * methods delete the key when parsing fails. peekFirstNotification and pollTodaysNotification only
 * log the failure, and saveNotification lets it reach the caller.
 */
package in.swiggy.delivery.util;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.DENotifications;
import in.swiggy.delivery.data.pojo.FMNotification;
import in.swiggy.delivery.l.a.ChannelConfig;
import in.swiggy.delivery.l.a.NotificationOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationHelper {

	/**
	 * Fully qualified because it shares this class's simple name. It creates the channel the
	 * foreground notification is posted on.
	 */
	private static final in.swiggy.delivery.l.NotificationHelper channelHelper = new in.swiggy.delivery.l.NotificationHelper();
	/**
	 * Built on the first request and reused by every later call, whatever Context is then passed.
	 */
	private static Notification cachedNotification;

	public static int getForegroundNotificationId() {
		return 1011;
	}

	public static void saveFloatingCashWarning(SharedPreferences preferences, String warningText) {
		preferences.edit().putString("FLOATING_CASH_WARNING", warningText).apply();
	}

	public static Notification getForegroundNotification(Context context) {
		if (cachedNotification != null)
			return cachedNotification;

		ChannelConfig metaData = new ChannelConfig();
		metaData.setName("TYPE_SERVICE");
		metaData.setId("TYPE_SERVICE");

		NotificationOptions templateData = new NotificationOptions();
		templateData.setText(context.getString(R.string.app_name));
		templateData.setTitle(context.getString(R.string.app_name));

		// The builder uses the channel id returned here, not the id set on metaData.
		String channel = channelHelper.createChannel(context, metaData, templateData);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
		builder.setContentTitle(context.getString(R.string.app_name))
				.setTicker(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.app_name))
				.setSmallIcon(R.mipmap.ic_launcher);
		cachedNotification = builder.build();

		return cachedNotification;
	}

	/**
	 * Two removals happen in order: dismissTopNotification on the parsed object, then
	 * removeFirstNotification, which reads the key again. apply updates the in-memory preferences
	 * at once, so that second read sees the first write. If parsing fails, the key is deleted and
	 * the second step finds nothing.
	 */
	public static void compactStoredNotifications(SharedPreferences preferences) {
		String json = preferences.getString("DE_NOTIFICATION", null);

		if (!AppUtils.isNullOrEmpty(json)) {
			try {
				DENotifications deNotifications = new Gson().fromJson(json, DENotifications.class);
				if (deNotifications != null) {
					deNotifications.dismissTopNotification();
					preferences.edit().putString("DE_NOTIFICATION", new Gson().toJson(deNotifications)).apply();
				}
			} catch (Exception e) {
				preferences.edit().remove("DE_NOTIFICATION").apply();
				Log.d("NotificationUtil", "" + e.getLocalizedMessage());
			}
		}

		// Runs even when no JSON was stored, in which case it does nothing.
		removeFirstNotification(preferences);
	}

	public static void removeFirstNotification(SharedPreferences preferences) {
		String json = preferences.getString("DE_NOTIFICATION", null);

		if (!AppUtils.isNullOrEmpty(json)) {
			try {
				DENotifications deNotifications = new Gson().fromJson(json, DENotifications.class);
				if (deNotifications != null) {
					List<FMNotification> list = deNotifications.getPermanentNotifications();
					// An empty or missing list is left as it is, so stored notifications are kept.
					if (!AppUtils.isEmptyList(list)) {
						// Index 0 is the head of the permanent list. For example, [a, b, c] is
						// stored back as [b, c].
						list.remove(0);
						deNotifications.setPermanentNotifications(list);
						preferences.edit().putString("DE_NOTIFICATION", new Gson().toJson(deNotifications)).apply();
					}
				}
			} catch (Exception e) {
				preferences.edit().remove("DE_NOTIFICATION").apply();
				Log.d("NotificationUtil", "" + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Adds to the permanent or the temporary list by flag. With no stored JSON it starts a fresh
	 * DENotifications, and a parse error is not caught here.
	 */
	public static void saveNotification(SharedPreferences preferences, FMNotification notification, boolean isPermanent) {
		String json = preferences.getString("DE_NOTIFICATION", null);
		DENotifications deNotifications;

		if (AppUtils.isNullOrEmpty(json)) {
			deNotifications = new DENotifications();
		} else {
			deNotifications = new Gson().fromJson(json, DENotifications.class);
		}

		if (isPermanent) {
			deNotifications.addPermanentNotification(notification);
		} else {
			deNotifications.addTempNotification(notification);
		}

		preferences.edit().putString("DE_NOTIFICATION", new Gson().toJson(deNotifications)).apply();
	}

	/**
	 * Reads only the temporary list and never writes back, so repeated calls return the same head
	 * entry. It returns null when nothing is stored, the list is empty or parsing fails.
	 */
	public static FMNotification peekFirstNotification(SharedPreferences preferences) {
		FMNotification notification = null;
		String json = preferences.getString("DE_NOTIFICATION", null);

		if (!AppUtils.isNullOrEmpty(json)) {
			try {
				DENotifications deNotifications = new Gson().fromJson(json, DENotifications.class);
				if (deNotifications != null) {
					if (!AppUtils.isEmptyList(deNotifications.getTempNotifications())) {
						notification = deNotifications.getTempNotifications().get(0);
					}
				}
			} catch (Exception e) {
				Log.d("NotificationUtil", "" + e.getLocalizedMessage());
			}
		}

		return notification;
	}

	/**
	 * Scans the permanent list in stored order for an entry dated today on the device calendar. It
	 * prunes earlier-day entries seen before the match and writes the pruned list back.
	 * Future-dated entries and every entry after the match are kept. For example, [Mon, Tue, Fri]
	 * checked on Tue removes Mon, returns Tue and stores [Tue, Fri].
	 */
	public static FMNotification pollTodaysNotification(SharedPreferences preferences) {
		FMNotification notification = null;
		String json = preferences.getString("DE_NOTIFICATION", null);

		if (!AppUtils.isNullOrEmpty(json)) {
			try {
				DENotifications deNotifications = new Gson().fromJson(json, DENotifications.class);
				Date now = Calendar.getInstance().getTime();
				// The loop walks the original list while removals go to this copy, so removing
				// does not disturb the iteration.
				List<FMNotification> list = new ArrayList<>();
				list.addAll(deNotifications.getPermanentNotifications());
				for (FMNotification fmn : deNotifications.getPermanentNotifications()) {
					// fmn.date is passed to the Date constructor as epoch milliseconds.
					Date notDate = new Date(fmn.date);
					// Year, month and day of month are compared. The first
					// match is returned but stays stored, and entries after it are not checked.
					if (notDate.getYear() == now.getYear() && notDate.getMonth() == now.getMonth()
							&& notDate.getDate() == now.getDate()) {
						notification = fmn;
						break;
					} else {
						// Past entries on other days are pruned.
						if (now.after(notDate)) {
							list.remove(fmn);
						}
					}
				}
				deNotifications.setPermanentNotifications(list);
				preferences.edit().putString("DE_NOTIFICATION", new Gson().toJson(deNotifications)).apply();
			} catch (Exception e) {
				Log.d("NotificationUtil", "" + e.getLocalizedMessage());
				// A failure at any point, even after a match, makes the method return null.
				notification = null;
			}
		}

		return notification;
	}

}
