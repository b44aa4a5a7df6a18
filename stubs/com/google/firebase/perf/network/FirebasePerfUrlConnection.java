/*
 * Stand-in for Firebase Performance Monitoring's URL instrumentation
 * (com.google.firebase:firebase-perf), written for this project: the SDK is not served by any
 * registry here. Connections and streams are returned as they are, without timing.
 */
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
