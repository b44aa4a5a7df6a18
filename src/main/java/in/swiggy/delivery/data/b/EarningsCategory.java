/*
 * Four earnings categories, each carrying a string value identical to its constant name.
 */
package in.swiggy.delivery.data.b;

public enum EarningsCategory {
	TOTAL("TOTAL"), ORDERS("ORDERS"), INCENTIVES("INCENTIVES"), DEDUCTION("DEDUCTION");

	private String value;

	EarningsCategory(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
