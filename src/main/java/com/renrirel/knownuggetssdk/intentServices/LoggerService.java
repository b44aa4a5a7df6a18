package com.renrirel.knownuggetssdk.intentServices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.renrirel.knownuggetssdk.utils.FileLogger;

/**
 * Writes one diagnostic line per request off the main thread. The intent carries "message",
 * "user_id" and "tag"; the line goes to the system log and to the SDK's file log (FileLogger).
 */
public class LoggerService extends IntentService {

    public LoggerService() {
        super("LoggerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String message = intent.getStringExtra("message");
        String userId = intent.getStringExtra("user_id");
        String tag = intent.getStringExtra("tag");
        String line = tag + " [" + userId + "] " + message;
        Log.i("KNLogger", line);
        FileLogger.writeLog(line);
    }
}
