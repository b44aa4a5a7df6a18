package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A check-in or check-out entry under attendanceEvents/<user>: "event" is "checkIn" or "checkOut",
 * createdAt the time it was written, with the project, the location it was made at and the beacon
 * near the user (absent, "None" or a map); the key is the child key, set by the reader.
 */
public class AttendanceEvent {

    private String key;
    private String event;
    private long createdAt;
    private String project;
    private Location location;
    private Object beaconNearMe;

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

    public String getProject() {
        return project;
    }

    public Location getLocation() {
        return location;
    }

    public Object getBeaconNearMe() {
        return beaconNearMe;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** Where an event was made: latitude, longitude and the address found for them. */
    public static class Location {
        private double latitude;
        private double longitude;
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
