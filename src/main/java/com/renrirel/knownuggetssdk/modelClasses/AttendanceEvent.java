package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A check-in or check-out entry under attendanceEvents/<user>: "event" is "checkIn" or "checkOut",
 * createdAt the time it was written; the key is the child key, set by the reader.
 */
public class AttendanceEvent {

    private String key;
    private String event;
    private long createdAt;

    public AttendanceEvent() {
    }

    public String getKey() {
        return key;
    }

    public String getEvent() {
        return event;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
