/*
 * Delivery instruction as parsed from JSON: a status string read from deliveryInstructionStatus,
 * plus a message.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryInstruction implements Serializable {

	@SerializedName("deliveryInstructionStatus")
	private String status;

	@SerializedName("message")
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
