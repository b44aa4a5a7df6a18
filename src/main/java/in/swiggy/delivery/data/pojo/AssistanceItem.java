/*
 * Holds one assistance message for an order, filled either from JSON keys or through the
 * constructor. Status and the new-message flag are the only fields with setters, so a caller can
 * mark an item read or update its status in place. getFormattedTime renders the timestamp through
 * AppUtils.formatDate.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.util.AppUtils;

import java.io.Serializable;

public class AssistanceItem implements Serializable {
	@SerializedName("source")
	private int source;

	@SerializedName("status")
	private String status;

	@SerializedName("is_new_message")
	private boolean isNewMessage;

	@SerializedName("desc")
	private String description;

	@SerializedName("order_id")
	private String orderId;

	@SerializedName("timestamp")
	private long timestamp;

	/**
	 * The parameter order differs from the field order: orderId comes first and desc second, with
	 * the flag last.
	 */
	public AssistanceItem (String orderId, String desc, String status, int source, long timeStamp, boolean isNewMessage) {
		this.description = desc;
		this.source = source;
		this.isNewMessage = isNewMessage;
		this.status = status;
		this.orderId = orderId;
		this.timestamp = timeStamp;
	}

	public boolean isNewMessage() {
		return isNewMessage;
	}

	public void setNewMessage(boolean newMessage) {
		isNewMessage = newMessage;
	}

	public String getDescription() {
		return description;
	}

	public int getSource() {
		return source;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * The timestamp is passed as-is, so its units must be whatever AppUtils.formatDate expects;
	 * this method only supplies the "hh:mm aa" pattern.
	 */
	public String getFormattedTime() {
		return AppUtils.formatDate(timestamp, "hh:mm aa");
	}
}
