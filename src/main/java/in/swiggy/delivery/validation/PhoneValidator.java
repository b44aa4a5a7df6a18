/*
 * Accepts exactly ten digits starting with 6, 7, 8 or 9, and throws InvalidPhoneException
 * otherwise. For example, 9876543210 passes and 5876543210 fails.
 */
package in.swiggy.delivery.validation;

import in.swiggy.delivery.validation.exception.InvalidPhoneException;

public class PhoneValidator extends Validator<String> {
	public void validatePhone(String data) {
		if(data == null || !data.matches("^[6789]{1}[0-9]{9}$")) throw new InvalidPhoneException();
	}
}
