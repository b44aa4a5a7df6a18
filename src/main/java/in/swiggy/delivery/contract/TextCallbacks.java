/*
 * Declares a listener with one method, which shows a toast text.
 */
package in.swiggy.delivery.contract;

public interface TextCallbacks {

    interface TextListener {
        void showToast(String msg);
    }
}
