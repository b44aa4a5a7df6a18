/*
 * Declares a nested sync callback interface that has no methods.
 */
package in.swiggy.delivery.contract;

public interface SyncCallbacks {

    interface SyncCallback {

    }
}
