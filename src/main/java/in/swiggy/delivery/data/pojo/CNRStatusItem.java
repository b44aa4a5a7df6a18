/*
 * Builds in-memory status rows that pair a CallStatus with texts and a priority, and every field
 * except count is fixed by the constructor. count starts at 0 and changes only through setCount,
 * so callers tally occurrences on an item after creating it.
 */
package in.swiggy.delivery.data.pojo;

import in.swiggy.delivery.data.b.CallStatus;

public class CNRStatusItem {

    private CallStatus callStatus;
    private String message;
    private String reason;
    private String name;
    private int count;
    private int priority;

    public CNRStatusItem(String name, String message, String reason, CallStatus callStatus, int priority) {
        this.name = name;
        this.message = message;
        this.reason = reason;
        this.callStatus = callStatus;
        this.priority = priority;
    }

    public CallStatus getCallStatus() {
        return callStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getPriority() {
        return priority;
    }
}
