package com.renrirel.knownuggetssdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, on the device, how often each nugget was opened and from where it was opened last
 * (preferences file "KN_NUGGET_OPENS").
 */
public class NuggetOpenRecorder {

    private final SharedPreferences prefs;

    public NuggetOpenRecorder(Context context) {
        prefs = context.getSharedPreferences("KN_NUGGET_OPENS", Context.MODE_PRIVATE);
    }

    /**
     * Counts one more open of the nugget from the given source and returns the id of this open,
     * "<nuggetId>#<count>" (the first open of a nugget is "#1").
     */
    public String recordOpen(String nuggetId, String source) {
        int count = prefs.getInt(nuggetId + ".count", 0) + 1;
        prefs.edit()
                .putInt(nuggetId + ".count", count)
                .putString(nuggetId + ".source", source)
                .putLong(nuggetId + ".openedAt", System.currentTimeMillis())
                .apply();
        return nuggetId + "#" + count;
    }
}
