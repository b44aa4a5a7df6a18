package in.swiggy.delivery.logging;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * A class which wraps logging functionality.
 */
public class AppLogger {

    /**
     * Every method reads this field at call time, so setTag changes the logcat tag for all later
     * messages from any class.
     */
    private static String TAG = null;

    public static final void setTag(String tag) {
        TAG = tag;
    }

    /**
     * Log a message with debug level.
     */
    public static final void debug(String tag, String message, Throwable throwable) {
        // For example, debug("Sync", "done", e) on the main thread logs "main|Sync|done" to logcat
        // and "D|main|Sync|done" to Crashlytics.
        Log.d(TAG, String.format("%s|%s|%s", Thread.currentThread().getName(), tag, message)
                , throwable);
        Crashlytics.log(String.format("%s|%s|%s|%s", "D", Thread.currentThread().getName(), tag, message));
    }

    /**
     * Log a message with debug level.
     */
    public static final void debug(String tag, String message) {
        Log.d(TAG, String.format("%s|%s|%s", Thread.currentThread().getName(), tag, message));
        Crashlytics.log(String.format("%s|%s|%s|%s", "D", Thread.currentThread().getName(), tag, message));
    }

    public static final void info(String tag, String message) {
        Log.i(TAG, String.format("%s|%s|%s", Thread.currentThread().getName(), tag, message));
        Crashlytics.log(String.format("%s|%s|%s|%s", "I", Thread.currentThread().getName(), tag, message));
    }


    /**
     * Log a message with error level.
     */
    public static final void error(String tag, String message, Throwable throwable){
        // The throwable is passed only to logcat. The Crashlytics line carries the message text
        // without the stack trace.
        Log.e(TAG, String.format("%s|%s|%s", Thread.currentThread().getName(), tag, message), throwable);
        Crashlytics.log(String.format("%s|%s|%s|%s", "E", Thread.currentThread().getName(), tag, message));

    }
}
