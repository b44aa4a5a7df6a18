/*
 * Stand-in for Crashlytics (com.crashlytics.android), written for this project: the crash-reporting
 * SDK is not served by any registry here. log() writes the line to logcat instead of a crash report.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void log(String message) {
        Log.d("Crashlytics", message);
    }
}
