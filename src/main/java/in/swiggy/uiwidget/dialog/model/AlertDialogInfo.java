/*
 * Holds the texts and optional resource ids for one alert dialog, and carries them through a
 * Parcel so they can travel in fragment arguments. The builder collects the values, and build
 * copies them into a new instance. Resource ids default to NO_RESOURCE (-1), which marks them as
 * absent. writeToParcel and the Parcel constructor share one field order: four strings, then two
 * ints.
 */
package in.swiggy.uiwidget.dialog.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class AlertDialogInfo implements Parcelable {

    private String title;
    private String subtitle;
    private String message;
    private String buttonText;
    @DrawableRes
    private int drawableRes = NO_RESOURCE;
    @DrawableRes
    private int stringRes = NO_RESOURCE;

    /**
     * This is the marker for an absent resource. Field defaults take its value when each instance
     * or builder is created, and BaseAlertDialog compares both ids against it.
     */
    public static int NO_RESOURCE = -1;

    /**
     * Parcel readers call CREATOR to rebuild an instance; createFromParcel and newArray forward to
     * the typed helpers.
     */
    public static final Creator<AlertDialogInfo> CREATOR = new Creator() {
        public AlertDialogInfo createInfo(Parcel source) {
            return new AlertDialogInfo(source);
        }

        public AlertDialogInfo[] createInfoArray(int count) {
            return new AlertDialogInfo[count];
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return createInfo(in);
        }

        @Override
        public Object[] newArray(int i) {
            return createInfoArray(i);
        }
    };

    /**
     * Fields are read in the exact order writeToParcel wrote them; swapping any two string reads
     * would put, for example, the subtitle into the title.
     */
    protected AlertDialogInfo(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.message = in.readString();
        this.buttonText = in.readString();
        this.drawableRes = in.readInt();
        this.stringRes = in.readInt();
    }

    /**
     * Builder fields are copied, so setter calls made on the builder after build do not change an
     * info that has already been built.
     */
    protected AlertDialogInfo(AlertDialogInfoBuilder builder) {
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.message = builder.message;
        this.buttonText = builder.buttonText;
        this.drawableRes = builder.drawableRes;
        this.stringRes = builder.stringRes;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getMessage() {
        return this.message;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public int getDrawableRes() {
        return this.drawableRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any string may be null; Parcel.writeString records null, and readString returns it as
        // null.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.message);
        dest.writeString(this.buttonText);
        dest.writeInt(this.drawableRes);
        dest.writeInt(this.stringRes);
    }

    public int getStringRes() {
        return this.stringRes;
    }

    public static class AlertDialogInfoBuilder {
        private String title;
        private String subtitle;
        private String message;
        private String buttonText;
        @DrawableRes
        private int drawableRes = NO_RESOURCE;
        @StringRes
        private int stringRes = NO_RESOURCE;

        public AlertDialogInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogInfoBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public AlertDialogInfoBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialogInfoBuilder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public AlertDialogInfoBuilder setDrawableRes(@DrawableRes int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        public AlertDialogInfoBuilder setStringRes(@DrawableRes int drawableRes) {
            this.stringRes = drawableRes;
            return this;
        }

        /**
         * Each call creates a new instance, so one builder can produce several infos that differ
         * by the setter calls made between builds.
         */
        public AlertDialogInfo build() {
            return new AlertDialogInfo(this);
        }
    }
}
