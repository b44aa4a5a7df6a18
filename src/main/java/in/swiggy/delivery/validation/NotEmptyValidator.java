/*
 * Rejects null or zero-length strings by throwing EmptyFieldException. Whitespace-only input
 * passes.
 */
package in.swiggy.delivery.validation;

import in.swiggy.delivery.validation.exception.EmptyFieldException;

public class NotEmptyValidator extends Validator<String> {
	public void validate(String data) {
		if(data == null || data.isEmpty()) throw new EmptyFieldException();
	}
}
