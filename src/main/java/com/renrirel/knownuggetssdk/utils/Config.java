package com.renrirel.knownuggetssdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The SDK's shared settings: the asset paths of its two fonts.
 */
public class Config {

    public static final String FONT_LIGHT = "fonts/monsterrat_light.ttf";
    public static final String FONT_REGULAR = "fonts/monsterrat_regular.ttf";

    /**
     * Hides the soft keyboard from the view that has the focus, if any.
     */
    public static void dismissKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
