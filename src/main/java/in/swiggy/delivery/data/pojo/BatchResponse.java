/*
 * API reply whose data payload is one DeliveryBatch, returned by getBatch.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

public class BatchResponse extends BaseResponse {

	public BatchResponse() {
	}

	@SerializedName("data")
	private DeliveryBatch data;

	public DeliveryBatch getBatch() {
		return data;
	}
}
