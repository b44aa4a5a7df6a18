package in.swiggy.delivery.l.a;

import android.net.Uri;

/**
 * Mutable holder for the settings shared between channel creation and the notification builder.
 * Arrays and URIs are stored as given.
 */
public class NotificationOptions {

    /**
     * Holds an importance on Android O and later, or a legacy priority before that, as returned by
     * getPriority.
     */
    private int priority;
    private Uri sound;
    /**
     * A null pattern disables channel vibration. An empty array does not.
     */
    private long[] vibrationPattern;
    private boolean bypassDnd;
    private boolean lightsEnabled;
    /**
     * Integer.MIN_VALUE means not set, so createChannel skips setLightColor. Any other value,
     * including 0, is applied.
     */
    private int lightColor = Integer.MIN_VALUE;
    private boolean showBadge;
    /**
     * Same Integer.MIN_VALUE "not set" marker as lightColor.
     */
    private int lockscreenVisibility = Integer.MIN_VALUE;
    private String title;
    /**
     * Drawable or mipmap resource id, 0 until set.
     */
    private int smallIcon;
    private String text;

    /**
     * Get the priority.
     *
     * @return  The priority.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Gets the sound.
     *
     * @return  The sound.
     */
    public Uri getSound() {
        return sound;
    }

    /**
     * Gets the vibration pattern.
     *
     * @return  The vibration pattern.
     */
    public long[] getVibrationPattern() {
        return vibrationPattern;
    }

    /**
     * Whether Dnd can be bypassed.
     *
     * @return bypassDnd
     */
    public boolean isBypassDnd() {
        return bypassDnd;
    }

    /**
     * Whether lights are enabled.
     *
     * @return lightsEnabled
     */
    public boolean isLightsEnabled() {
        return lightsEnabled;
    }

    /**
     * Gets the light color.
     *
     * @return lightColor
     */
    public int getLightColor() {
        return lightColor;
    }

    /**
     * Gets the show badge.
     *
     * @return showBadge.
     */
    public boolean isShowBadge() {
        return showBadge;
    }

    /**
     * Gets the lockscreen visibility.
     *
     * @return lockscreenVisibility
     */
    public int getLockscreenVisibility() {
        return lockscreenVisibility;
    }


    /**
     * Sets the priority.
     *
     * @param priority  The priority.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Sets the sound.
     *
     * @param sound  The sound.
     */
    public void setSound(Uri sound) {
        this.sound = sound;
    }

    /**
     * Sets the vibration Pattern.
     *
     * @param vibrationPattern  The vibration Pattern.
     */
    public void setVibrationPattern(long[] vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
    }

    /**
     * Sets whether Dnd can be bypassed.
     *
     * @param bypassDnd  Whether Dnd can be bypassed.
     */
    public void setBypassDnd(boolean bypassDnd) {
        this.bypassDnd = bypassDnd;
    }

    /**
     * Sets whether lights are enabled.
     *
     * @param lightsEnabled  Whether lights are enabled.
     */
    public void setLightsEnabled(boolean lightsEnabled) {
        this.lightsEnabled = lightsEnabled;
    }

    /**
     * Sets the light color.
     *
     * @param lightColor  The light color.
     */
    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    /**
     * Sets the show badge.
     *
     * @param showBadge  The show badge.
     */
    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    /**
     * Sets the lockscreen visibility.
     *
     * @param lockscreenVisibility  The lockscreen visibility.
     */
    public void setLockscreenVisibility(int lockscreenVisibility) {
        this.lockscreenVisibility = lockscreenVisibility;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
