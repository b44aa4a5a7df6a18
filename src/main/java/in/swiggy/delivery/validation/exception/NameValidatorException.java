package in.swiggy.delivery.validation.exception;

/**
 * Thrown by NameValidator for a null, blank or malformed name.
 */
public class NameValidatorException extends in.swiggy.delivery.validation.exception.ValidationException {
}
