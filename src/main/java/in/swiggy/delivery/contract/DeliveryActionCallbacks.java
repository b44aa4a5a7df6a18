package in.swiggy.delivery.contract;

import in.swiggy.delivery.data.pojo.DeAssistModel;

public interface DeliveryActionCallbacks {

    /**
     * Reports either the chosen action item or a dismissal. getRejectValue lets the listener
     * supply the text.
     */
    interface DeliveryActionListener {
        void onActionItemSelected(DeAssistModel.ActionItem actionItem);
        void onActionDismissed();
        String getRejectValue();
    }
}
