/*
 * Declares the listener that assistance code uses to show a toast message or to hand over an
 * AssistanceNotification it has received.
 */
package in.swiggy.delivery.contract;

import in.swiggy.delivery.data.pojo.AssistanceNotification;

public interface AssistanceCallbacks {

    interface AssistanceListener {
        void showToast(String message);
        void onAssistanceReceived(AssistanceNotification assistRequest);
    }
}
