/*
 * Declares a listener with one method, which shows a toast message.
 */
package in.swiggy.delivery.contract;

public interface ToastCallbacks {

    interface ToastListener {
        void showToast(String message);
    }
}
