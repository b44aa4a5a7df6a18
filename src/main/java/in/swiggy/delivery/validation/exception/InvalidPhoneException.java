/*
 * Unchecked ValidationException that PhoneValidator throws when a number fails its ten-digit
 * pattern.
 */
package in.swiggy.delivery.validation.exception;

public class InvalidPhoneException extends in.swiggy.delivery.validation.exception.ValidationException {
}
