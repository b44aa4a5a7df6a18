/*
 * Three step states, each carrying a capitalised display string such as "Current".
 */
package in.swiggy.delivery.data.b;

public enum StepState {

	PENDING("Pending"),
	CURRENT("Current"),
	DONE("Done");

	private String value;

	StepState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
