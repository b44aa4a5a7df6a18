package com.renrirel.knownuggetssdk.modelClasses;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Font cache: each asset font is loaded once and shared. A font that cannot be loaded gives null,
 * which leaves a view's default typeface in place.
 */
public class Typefaces {

    private static final String TAG = "Typefaces";
    private static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface get(Context context, String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                Typeface typeface = null;
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath + "': " + e.getMessage());
                }
                cache.put(assetPath, typeface);
            }
            return cache.get(assetPath);
        }
    }
}
