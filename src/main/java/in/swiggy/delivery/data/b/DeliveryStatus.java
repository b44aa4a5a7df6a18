/*
 * Models a delivery's lifecycle as constants backed by lowercase wire strings, with lookup from
 * those strings and ordering helpers. Only the six steps from ASSIGNED to DELIVERED are ordered,
 * through statusList, so REJECTED, CANCELLED and AUTO_REJECTED sit outside that order. toString
 * returns the lowercase value, not the constant name, so comparisons with server strings go
 * through toString or fromValue. The type also holds three global mutable customer strings.
 */
package in.swiggy.delivery.data.b;

import in.swiggy.delivery.logging.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum DeliveryStatus {
	ASSIGNED("assigned"),
	CONFIRMED("confirmed"),
	ARRIVED("arrived"),
	PICKEDUP("pickedup"),
	REACHED("reached"),
	DELIVERED("delivered"),
	REJECTED("rejected"),
	CANCELLED("cancelled"),
	AUTO_REJECTED("auto_rejected");

	/**
	 * These literals repeat the constructor arguments and serve as LOOKUP keys, so each must stay
	 * equal to its constant's value.
	 */
	public static final String assigned = "assigned";
	public static final String confirmed = "confirmed";
	public static final String arrived = "arrived";
	public static final String pickedUp = "pickedup";
	public static final String reached = "reached";
	public static final String delivered = "delivered";
	public static final String reject = "rejected";
	public static final String cancelled = "cancelled";
	public static final String auto_reject = "auto_rejected";

	private final String status;

	/**
	 * Insertion order defines the progression: index 0 is ASSIGNED and index 5 is DELIVERED.
	 */
	private static List<DeliveryStatus> statusList = new ArrayList<>();

	static {
		statusList.add(ASSIGNED);
		statusList.add(CONFIRMED);
		statusList.add(ARRIVED);
		statusList.add(PICKEDUP);
		statusList.add(REACHED);
		statusList.add(DELIVERED);
	}

	DeliveryStatus(String status) {
		this.status = status;
	}

	/**
	 * Static initializers run in source order after the constants exist, so statusList and LOOKUP
	 * are both filled before any method can run.
	 */
	private static final Map<String, DeliveryStatus> LOOKUP = new HashMap<>();

	static {
		LOOKUP.put(assigned, ASSIGNED);
		LOOKUP.put(confirmed, CONFIRMED);
		LOOKUP.put(arrived, ARRIVED);
		LOOKUP.put(pickedUp, PICKEDUP);
		LOOKUP.put(reached, REACHED);
		LOOKUP.put(delivered, DELIVERED);
		LOOKUP.put(reject, REJECTED);
		LOOKUP.put(cancelled, CANCELLED);
		LOOKUP.put(auto_reject, AUTO_REJECTED);
	}

	/**
	 * Exact-case lookup; an unknown string returns null.
	 */
	public static DeliveryStatus fromValue(String status) {
		return LOOKUP.get(status);
	}

	public String toString() {
		return this.status;
	}

	/**
	 * Unlike fromValue, this ignores case, so ARRIVED.matchesName("Arrived") is true.
	 */
	public boolean matchesName(String status) {
		return this.status.equalsIgnoreCase(status);
	}

	/**
	 * Static and mutable, shared by every caller in the process, and it starts as an empty string.
	 */
	public static String customerName = "";

	public static String customerAddress = "";

	public static String customerPhone = "";

	/**
	 * Steps one place along statusList, so ARRIVED (index 2) gives PICKEDUP. DELIVERED returns
	 * itself, so index+1 never passes the end. Statuses outside the list (index -1) come back
	 * unchanged, and a null argument throws.
	 */
	public static DeliveryStatus next(DeliveryStatus current) {
		if(current.equals(DELIVERED)) {
			return current;
		}
		int currentIndex = statusList.indexOf(current);
		if(currentIndex != -1) {
			current = statusList.get(currentIndex+1);
		}
		return current;
	}

	/**
	 * Statuses outside statusList get index -1, so REJECTED.isAfter(ASSIGNED) is false and
	 * ASSIGNED.isAfter(REJECTED) is true.
	 */
	public boolean isAfter(DeliveryStatus compareTo) {
		int index = statusList.indexOf(this);
		int otherIndex = statusList.indexOf(compareTo);
		AppLogger.debug("DeliveryStatus", "current, compareto"+ index + " " + otherIndex);

		return index > otherIndex;
	}

	/**
	 * Two unordered statuses both get index -1, so CANCELLED.isAtOrAfter(REJECTED) is true.
	 */
	public boolean isAtOrAfter(DeliveryStatus compareTo) {
		int index = statusList.indexOf(this);
		int otherIndex = statusList.indexOf(compareTo);
		AppLogger.debug("DeliveryStatus", "current, compareto"+ index + " " + otherIndex);

		return index >= otherIndex;
	}
}
