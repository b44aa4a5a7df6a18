/*
 * Builds and posts one notification whose title, icon, sound, vibration, priority and light colour
 * are all chosen from a channel id string such as "TYPE_ORDERS". showNotification fills a
 * NotificationOptions object, passes it to createChannel, and then feeds the same options into a
 * NotificationCompat builder. On Android O and later the options take effect through the channel.
 * Below O, createChannel returns null and the options are set directly on the builder instead.
 * Integer.MIN_VALUE marks light colour and lockscreen visibility as "not set", so those values are
 * skipped unless a caller overrides them.
 */
package in.swiggy.delivery.l;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import in.swiggy.delivery.R;
import in.swiggy.delivery.l.a.ChannelConfig;
import in.swiggy.delivery.l.a.NotificationOptions;
import in.swiggy.delivery.util.AppUtils;

public class NotificationHelper {
    private static final String logTag = "a";

    @TargetApi(Build.VERSION_CODES.O)
    public String createChannel(@NonNull Context context, ChannelConfig channelConfig, NotificationOptions notificationOptions) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from O, so older devices get a null id, and showNotification then
        // hands that null to the builder.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O || notificationManager == null) {
            return null;
        }
        NotificationChannel mChannel =
                new NotificationChannel(channelConfig.getId(), channelConfig.getName(),
                        notificationOptions.getPriority());

        mChannel.enableLights(notificationOptions.isLightsEnabled());
        // Vibration is enabled whenever an array is present, even an empty one; showNotification
        // always supplies an array, and it has zero length for TYPE_DEFAULT.
        mChannel.enableVibration(notificationOptions.getVibrationPattern() != null);
        mChannel.setVibrationPattern(notificationOptions.getVibrationPattern());
        mChannel.setBypassDnd(notificationOptions.isBypassDnd());
        // MIN_VALUE is the field's initial value in NotificationOptions, so only an explicitly set
        // colour reaches the channel.
        if (notificationOptions.getLightColor() != Integer.MIN_VALUE) {
            mChannel.setLightColor(notificationOptions.getLightColor());
        }
        mChannel.setShowBadge(notificationOptions.isShowBadge());
        if (channelConfig.getGroup() != null) {
            mChannel.setGroup(channelConfig.getGroup());
        }
        mChannel.setSound(notificationOptions.getSound(), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        if (notificationOptions.getLockscreenVisibility() != Integer.MIN_VALUE) {
            mChannel.setLockscreenVisibility(notificationOptions.getLockscreenVisibility());
        }
        // The platform keeps the importance, sound and vibration of a channel id that already
        // exists, so changing these options later does not alter a channel created earlier.
        notificationManager.createNotificationChannel(mChannel);
        return channelConfig.getId();
    }

    private Uri getResourceUri(Context context, int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context
                .getPackageName() + "/" + resourceId);
    }

    public void showNotification(Context context, String messageBody, Intent intent, String NOTIFICATION_CHANNEL_ID) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        Log.d(logTag, "Notification started");
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses the same pending intent,
        // so the extras of the newest intent replace those of any earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        messageBody = AppUtils.isNullOrEmpty(messageBody) ? "New Message" : messageBody;
        int vibrationPatternLength;
        // The pattern length sets how long the phone buzzes: with 1000 ms per entry, 30 entries
        // give 15 one-second off/on pairs over 30 s, 10 entries give 5 pairs over 10 s, and 0
        // entries give no buzzing.
        if ("TYPE_ORDERS".equals(NOTIFICATION_CHANNEL_ID)) {
            vibrationPatternLength = 30;
        } else if ("TYPE_DEFAULT".equals(NOTIFICATION_CHANNEL_ID)) {
            vibrationPatternLength = 0;
        } else {
            vibrationPatternLength = 10;
        }

        long[] vibrationPattern = new long[vibrationPatternLength];
        for (int i = 0; i < vibrationPatternLength; i++) {
            vibrationPattern[i] = 1000;
        }

        NotificationOptions notificationOptions = new NotificationOptions();
        notificationOptions.setTitle(context.getString(R.string.app_name));
        notificationOptions.setText(messageBody);
        notificationOptions.setSmallIcon(R.mipmap.ic_launcher);
        notificationOptions.setVibrationPattern(vibrationPattern);
        notificationOptions.setSound(getSoundUri(context, NOTIFICATION_CHANNEL_ID));
        // Runs after the defaults so that feed notifications replace the app-name title and
        // launcher icon.
        if ("TYPE_KNOW_NUGGETS".equals(NOTIFICATION_CHANNEL_ID)) {
            notificationOptions.setTitle("Feeds");
            notificationOptions.setSmallIcon(R.drawable.feeds_notification_icon);
        }
        notificationOptions.setPriority(getPriority(NOTIFICATION_CHANNEL_ID));
        if ("TYPE_ORDERS".equals(NOTIFICATION_CHANNEL_ID)) {
            notificationOptions.setLightColor(Color.RED);
            notificationOptions.setShowBadge(true);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationOptions.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            }
        }

        ChannelConfig channelConfig = new ChannelConfig();
        // Name and id are both the raw type string, so each type gets its own channel.
        channelConfig.setName(NOTIFICATION_CHANNEL_ID);
        channelConfig.setId(NOTIFICATION_CHANNEL_ID);

        String channelId = createChannel(context, channelConfig, notificationOptions);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setContentTitle(notificationOptions.getTitle())
                .setSmallIcon(notificationOptions.getSmallIcon())
                .setContentIntent(pendingIntent)
                .setContentText(notificationOptions.getText());
        // Below O no channel carries these settings, so they must be applied to the builder itself
        // or they would be lost.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            notificationBuilder
                    .setPriority(notificationOptions.getPriority())
                    .setVibrate(notificationOptions.getVibrationPattern())
                    .setSound(notificationOptions.getSound());
            if (notificationOptions.getLightColor() != Integer.MIN_VALUE) {
                notificationBuilder.setColor(notificationOptions.getLightColor()); //set color of the notification
            }
        }

        Notification notification = notificationBuilder.build();
        // dismiss the notification once it is tapped
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A fixed id of 0 means each new notification replaces the one already shown instead of
        // stacking.
        notificationManager.notify(0, notification);
    }

    private Uri getSoundUri(Context context, String channelId) {
        // Both feed and assistance types use the assistance sound, TYPE_DEFAULT uses the system
        // notification tone, and every other id, including null, falls through to the tring
        // ringtone.
        if ("TYPE_KNOW_NUGGETS".equals(channelId)) {
            return getResourceUri(context, R.raw.assistance);
        }
        if ("TYPE_ASSISTANCE".equals(channelId)) {
            return getResourceUri(context, R.raw.assistance);
        }

        if ("TYPE_DEFAULT".equals(channelId)) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        return getResourceUri(context, R.raw.tring_ringtone);
    }

    /**
     * @param channelId String
     * @return Priority
     */
    private int getPriority(String channelId) {
        // The null check must come first, because a switch on a null String throws
        // NullPointerException.
        if (channelId == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                return NotificationManager.IMPORTANCE_LOW;
            }
            return Notification.PRIORITY_LOW;
        }

        // O and later get importance constants, which createChannel uses, while older versions get
        // priority constants, which the builder uses; for example, TYPE_ORDERS yields
        // IMPORTANCE_MAX on O and PRIORITY_MAX below it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            switch (channelId) {
                case "TYPE_ORDERS":
                    return NotificationManager.IMPORTANCE_MAX;
                case "TYPE_KNOW_NUGGETS":
                    return NotificationManager.IMPORTANCE_HIGH;
                case "TYPE_ASSISTANCE":
                    return NotificationManager.IMPORTANCE_HIGH;
                default:
                    return NotificationManager.IMPORTANCE_DEFAULT;
            }
        } else {
            switch (channelId) {
                case "TYPE_ORDERS":
                    return Notification.PRIORITY_MAX;
                case "TYPE_KNOW_NUGGETS":
                    return Notification.PRIORITY_HIGH;
                case "TYPE_ASSISTANCE":
                    return Notification.PRIORITY_HIGH;
                default:
                    return Notification.PRIORITY_DEFAULT;
            }
        }
    }

}
