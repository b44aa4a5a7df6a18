/*
 * Reply to an assistance post, where data carries text, type, description and a request status
 * string.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DEAssistPostResponse extends BaseResponse implements Serializable {

	@SerializedName("data")
	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Read-only after parsing: there are no setters, so values come only from the matching JSON
	 * keys.
	 */
	public class Data implements Serializable{

		@SerializedName("text")
		private String text;

		@SerializedName("type")
		private String type;

		@SerializedName("description")
		private String description;

		@SerializedName("requestStatus")
		private String requestStatus;

		public String getText() {
			return text;
		}

		public String getType() {
			return type;
		}

		public String getDescription() {
			return description;
		}

		public String getRequestStatus() {
			return requestStatus;
		}

	}
}
