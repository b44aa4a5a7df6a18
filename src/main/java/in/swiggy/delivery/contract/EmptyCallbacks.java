/*
 * Declares a nested callback interface that has no methods, so implementing it requires nothing.
 */
package in.swiggy.delivery.contract;

public interface EmptyCallbacks {

    interface EmptyCallback {

    }
}
