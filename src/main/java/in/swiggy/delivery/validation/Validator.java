/*
 * Empty generic base shared by the validators. It declares no members, so each subclass names its
 * own check method.
 */
package in.swiggy.delivery.validation;

abstract public class Validator<T> {
}
