/*
 * Stand-in for the NewRelic agent (com.newrelic.agent.android), written for this project: the
 * monitoring agent is not served by any registry here. start() only marks the agent as started.
 */
package com.newrelic.agent.android;

import android.content.Context;

public class NewRelic {
    private static boolean started;

    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Context context) {
        started = true;
    }
}
