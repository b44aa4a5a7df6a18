/*
 * Customer delivery address with two ways to join the flat number and the address text.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.util.AppUtils;

import java.io.Serializable;

public class DeliveryAddressClient implements Serializable {

	@SerializedName("landmark")
	private String landmark;

	@SerializedName("address")
	private String address;

	@SerializedName("flat_no")
	private String flatNo;

	public String getLandmark() {
		return landmark;
	}

	/**
	 * "4B" with "Main St" gives "4B, Main St"; a null or empty flat number, or the literal "null",
	 * gives the address alone.
	 */
	public String getFullAddress() {
		return (flatNo == null || flatNo.isEmpty() || flatNo.equalsIgnoreCase("null") ? "" : flatNo + ", ") + address;
	}

	/**
	 * Joins with a comma and a newline for multi-line display; unlike getFullAddress, it does not
	 * screen out the literal "null".
	 */
	public String getFormattedAddress() {
		return AppUtils.isNullOrEmpty(flatNo) ? address : flatNo + ",\n" + address;
	}

}
