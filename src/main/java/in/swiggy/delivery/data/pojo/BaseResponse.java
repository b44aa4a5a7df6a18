/*
 * Common envelope for API replies, exposing statusCode and statusMessage through ApiResult.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.api.ApiResult;

public class BaseResponse implements ApiResult {
	@SerializedName("statusCode")
	private String statusCode;

	@SerializedName("statusMessage")
	private String statusMessage;

	@Override
	public String getCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String getMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * Success means the code string is exactly "0"; a null code, "00" or any other value counts as
	 * failure.
	 */
	@Override
	public boolean isSuccess() {
		return "0".equals(getCode());
	}
}
