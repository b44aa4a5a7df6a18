package in.swiggy.delivery.validation;

import in.swiggy.delivery.validation.exception.NameValidatorException;

public class NameValidator extends Validator<String> {
	/**
	 * A name needs at least one letter and may hold only letters, spaces, dots and apostrophes.
	 * "A. D'Souza" passes; null, "  " and "Ravi2" fail.
	 */
	public void validate(String data) {
		if (data == null || data.trim().isEmpty() || !data.matches("^[ .']*\\p{L}[\\p{L} .']*$")) {
			throw new NameValidatorException();
		}
	}
}
