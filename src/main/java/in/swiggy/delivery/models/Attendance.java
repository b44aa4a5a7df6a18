/*
 * Holds one attendance slot: its time, name, attendance value, enabled and active flags and
 * disable point. Only the attendance value can change after construction.
 */
package in.swiggy.delivery.models;

import org.json.JSONObject;

public class Attendance {
    long timestamp;
    String slotName;
    int attendance;
    boolean enabled, active;
    int disableAt;

    public Attendance(long timestamp, String slotName, int attendance, boolean enabled, int disableAt, boolean active) {
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.attendance = attendance;
        this.slotName = slotName;
        this.disableAt = disableAt;
        this.active = active;
    }

    public String getSlotName() {
        return slotName;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getAttendance() {
        return attendance;
    }

    /**
     * Takes an Integer, so passing null throws NullPointerException on unboxing.
     */
    public void setAttendance(Integer attendance) {
        this.attendance = attendance;
    }

    public boolean isActive() {
        return active;
    }

    public int getDisableAt() {
        return disableAt;
    }

    /**
     * Writes only attendance, slot_name and disable_at, leaving out the timestamp and flags.
     * Returns null instead of throwing if any put fails.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("attendance", attendance);
            json.put("slot_name", slotName);
            json.put("disable_at", disableAt);
        } catch (Exception ex) {
            return null;
        }
        return json;
    }
}
