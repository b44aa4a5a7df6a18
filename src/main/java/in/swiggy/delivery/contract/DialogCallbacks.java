package in.swiggy.delivery.contract;

import in.swiggy.delivery.OrderAction;
import in.swiggy.delivery.data.b.DeliveryStatus;

import java.util.List;

public class DialogCallbacks {

    public interface DialogListener {
        /**
         * Passes the selected option strings together with the action they belong to.
         */
        void onSelectionConfirmed(List<String> selectedOptions, OrderAction action);

        void onDialogActionSelected(DeliveryStatus deliveryStatus);

        void onToggleChanged(boolean isChecked, boolean isProgress);

        void onDismissed();
    }
}
