// Stand-in, written for this project, for the log-shipping client's Android logger (no registry serves it).
package com.logentries.logger;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * Stand-in, written for this project, for the log-shipping client's Android logger (not served
 * here): lines that would be shipped to the log service under the token go to logcat.
 */
public class AndroidLogger {
    private final String token;

    private AndroidLogger(String token) {
        this.token = token;
    }

    public static synchronized AndroidLogger createInstance(Context context, boolean useHttpPost, boolean useSsl,
            boolean isUsingDataHub, String dataHubAddr, int dataHubPort, String token, boolean logHostName)
            throws IOException {
        return new AndroidLogger(token);
    }

    public void log(String message) {
        Log.i("AndroidLogger", message);
    }
}
