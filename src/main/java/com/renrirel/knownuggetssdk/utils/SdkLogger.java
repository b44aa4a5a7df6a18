package com.renrirel.knownuggetssdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stores the SDK's own log messages (sign-in results, error codes such as "E549") in the app's
 * files folder, one line each: time in milliseconds, tag and message.
 */
public class SdkLogger {

    public static void log(Context context, String tag, String message) {
        File file = new File(context.getFilesDir(), "kn_sdk_log.txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + tag + " " + message + "\n");
        } catch (IOException e) {
            Log.e("SdkLogger", "Cannot store the log message", e);
        }
    }
}
