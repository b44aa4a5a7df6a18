package in.swiggy.delivery.validation;

/**
 * Brings a phone number as stored in the contacts app to the ten-digit form PhoneValidator checks.
 */
public class PhoneFormatter {
	/**
	 * Drops every character that is not a digit, then the India country code or the trunk zero in
	 * front of a ten-digit number: "+91 98765-43210" and "098765 43210" both give "9876543210".
	 * Other numbers keep all their digits; null stays null.
	 */
	public String format(String number) {
		if (number == null) return null;
		String digits = number.replaceAll("[^0-9]", "");
		if (digits.length() == 12 && digits.startsWith("91")) {
			return digits.substring(2);
		}
		if (digits.length() == 11 && digits.startsWith("0")) {
			return digits.substring(1);
		}
		return digits;
	}
}
