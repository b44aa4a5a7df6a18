/*
 * Enumerates call states. isClosed treats RESOLVED, OMT_RESOLVED, CALL_SUCCESSFUL and
 * ORDER_CANCELLED as closed, and toString returns the plain constant name.
 */
package in.swiggy.delivery.data.b;

public enum CallStatus {
    CALL_VALID,
    CALL_INVALID,
    CALL_SUCCESSFUL,
    CALLING,
    OMT_RELAYED,
    ORDER_CANCELLED,
    OMT_RESOLVED,
    RESOLVED;

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * A null status returns false, because equals on a constant is never true for null.
     */
    public static boolean isClosed(CallStatus status) {
        return RESOLVED.equals(status) || OMT_RESOLVED.equals(status) || CALL_SUCCESSFUL.equals(status) || ORDER_CANCELLED.equals(status);
    }
}
