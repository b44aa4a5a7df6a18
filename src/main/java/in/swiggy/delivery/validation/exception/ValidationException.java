/*
 * Unchecked base of both validation exceptions. Callers can catch either failure in one place, and
 * neither has to be declared.
 */
package in.swiggy.delivery.validation.exception;

public class ValidationException extends RuntimeException {

}
