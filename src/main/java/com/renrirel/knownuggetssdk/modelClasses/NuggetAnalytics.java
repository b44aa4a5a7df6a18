/*
 * Holds three long counters named sent, received and consumed, each 0 until set; without an equals
 * override, two instances match only when they are the same object.
 */
package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

public class NuggetAnalytics implements Serializable{
    private long sent;
    private long received;
    private long consumed;

    public long getSent() {
        return sent;
    }

    public long getReceived() {
        return received;
    }

    public long getConsumed() {
        return consumed;
    }

    public void setSent(long sent) {
        this.sent = sent;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public void setConsumed(long consumed) {
        this.consumed = consumed;
    }
}
