package in.swiggy.uiwidget.dialog.model;

import android.support.annotation.DrawableRes;

/**
 * AlertDialogInfo under the name the Kotlin screens use, with a Builder that keeps returning
 * its own type so build() gives an AlertDialogData.
 */
public class AlertDialogData extends AlertDialogInfo {

    private AlertDialogData(Builder builder) {
        super(builder);
    }

    public static class Builder extends AlertDialogInfoBuilder {

        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(String message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setButtonText(String buttonText) {
            super.setButtonText(buttonText);
            return this;
        }

        @Override
        public Builder setDrawableRes(@DrawableRes int drawableRes) {
            super.setDrawableRes(drawableRes);
            return this;
        }

        @Override
        public AlertDialogData build() {
            return new AlertDialogData(this);
        }
    }
}
