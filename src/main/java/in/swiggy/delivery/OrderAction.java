/*
 * Fixed set of three order action constants.
 */
package in.swiggy.delivery;

public enum OrderAction {
    CALL_CUSTOMER,
    CALL_ME,
    REJECT_ORDER
}
