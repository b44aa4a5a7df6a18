/*
 * Static helpers that convert dp and sp to pixels through TypedValue with the resources' display
 * metrics, plus a screen-width lookup.
 */
package com.renrirel.knownuggetssdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversions and screen size.
 */
public class Utils {

    public static float dp2px(Resources resources, float dp) {
        // For example, 10dp at density 1.5 returns 15.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float sp2px(Resources resources, float sp) {
        // Unlike dp, this also scales by the user's font size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Reads the width of the current metrics, so the value changes when the screen rotates.
        return metrics.widthPixels;
    }
}
