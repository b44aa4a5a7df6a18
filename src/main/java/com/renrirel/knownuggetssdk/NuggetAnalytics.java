/*
 * Logs feed and nugget-open events to Firebase Analytics, each tagged with the current user's id
 * and a millisecond timestamp. The two start events return a fresh random UUID. Passing the
 * feed-loading UUID to logFeedLoaded lets the loading and loaded events be paired.
 */
package com.renrirel.knownuggetssdk;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.UUID;

public class NuggetAnalytics {

    private FirebaseAnalytics analytics;
    private Context context;

    public NuggetAnalytics(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        this.context = context;
    }

    public String logFeedLoading() {
        Date date = new Date();
        String uuid = UUID.randomUUID().toString();
        Bundle bundle = new Bundle();
        // Helper.getUser must return a non-null user here, or this call throws before anything is
        // logged.
        bundle.putString("userId", Helper.getUser(context).getUid());
        bundle.putString("uuid", uuid);
        // Milliseconds since the epoch, stored as a double because putDouble is used.
        bundle.putDouble("timestamp", date.getTime());
        analytics.logEvent("feed_loading", bundle);
        return uuid;
    }

    /**
     * Returns the UUID so callers can relate later events to this open; nuggetId and source are
     * passed through unchanged.
     */
    public String logNuggetOpened(String nuggetId, String source) {
        Date date = new Date();
        String uuid = UUID.randomUUID().toString();
        Bundle bundle = new Bundle();
        bundle.putString("userId", Helper.getUser(context).getUid());
        bundle.putString("nuggetId", nuggetId);
        bundle.putString("source", source);
        bundle.putString("uuid", uuid);
        bundle.putDouble("timestamp", date.getTime());
        analytics.logEvent("nugget_opened", bundle);
        return uuid;
    }

    public void logFeedLoaded(String uuid) {
        Date date = new Date();
        Bundle bundle = new Bundle();
        bundle.putString("userId", Helper.getUser(context).getUid());
        bundle.putString("uuid", uuid);
        bundle.putDouble("timestamp", date.getTime());
        analytics.logEvent("feed_loaded", bundle);
    }
}
