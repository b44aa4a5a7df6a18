package com.renrirel.knownuggetssdk.utils;

import android.os.Environment;
import android.util.Log;

import com.renrirel.knownuggetssdk.Helper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's debug log. While logging is switched on by a "START_LOG" command nugget
 * (Helper.logStatus), each line is appended, time-stamped, to KnowNuggets/kn_log.txt on the
 * external storage.
 */
public class FileLogger {

    private static final String TAG = "FileLogger";

    public static void writeLog(String message) {
        if (!"START_LOG".equals(Helper.logStatus)) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "KnowNuggets");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "Cannot create " + dir);
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, "kn_log.txt"), true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "Cannot write the log", e);
        }
    }
}
