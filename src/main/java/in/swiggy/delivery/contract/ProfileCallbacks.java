/*
 * Declares a nested profile callback interface that has no methods.
 */
package in.swiggy.delivery.contract;

public interface ProfileCallbacks {

    interface ProfileCallback {

    }
}
