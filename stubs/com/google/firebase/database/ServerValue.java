// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), written for this project.
package com.google.firebase.database;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ServerValue {

    /**
     * Placeholder replaced by the time of the write, in milliseconds since the epoch.
     */
    public static final Map<String, String> TIMESTAMP = timestamp();

    private static Map<String, String> timestamp() {
        Map<String, String> map = new HashMap<>();
        map.put(".sv", "timestamp");
        return Collections.unmodifiableMap(map);
    }
}
