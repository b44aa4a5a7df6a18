package in.swiggy.delivery.contract;

import in.swiggy.delivery.models.OrderDetails;

import java.util.List;

public interface ContactsCallbacks {

    /**
     * Shows a list of order details. The progress dialog and the dialog itself are dismissed by
     * separate calls.
     */
    interface ContactsView {
        void showContacts(List<OrderDetails> orderDetailsList);

        void showProgressDialog(String title, String message, boolean indeterminate);

        void dismissProgressDialog();

        void dismissDialog();
    }
}
