package in.swiggy.delivery.contract;

import in.swiggy.delivery.OrderAction;
import in.swiggy.delivery.data.b.DeliveryStatus;

import java.util.List;

public class DialogCallbacks {

    public interface DialogListener {
        /**
         * Offers the option strings, for one to be chosen, together with the action they belong to.
         */
        void showSelection(List<String> options, OrderAction action);

        void onDialogActionSelected(DeliveryStatus deliveryStatus);

        void onToggleChanged(boolean expanded, boolean isDetails);

        void onDismissed();
    }
}
