/*
 * Unchecked ValidationException that NotEmptyValidator throws for a null or empty string.
 */
package in.swiggy.delivery.validation.exception;

public class EmptyFieldException extends in.swiggy.delivery.validation.exception.ValidationException {
}
