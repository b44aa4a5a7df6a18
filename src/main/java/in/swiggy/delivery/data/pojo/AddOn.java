/*
 * Deserialised add-on item whose display name is prefixed with its quantity when that quantity is
 * above one.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddOn implements Serializable{
	@SerializedName("name")
	private String name;
	@SerializedName("qty")
	private String quantity = "1";

	public String getName() {
		return name;
	}

	/**
	 * A quantity of "3" gives "3x " plus the name. A quantity of "1" or "0", or one that is
	 * unparsable or null, yields the name alone; any parse exception is printed and swallowed.
	 */
	String getDisplayName() {
		try {
			if (Integer.parseInt(quantity) > 1) {
				return quantity + "x " + name;
			} else {
				return name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return name;
	}
}
