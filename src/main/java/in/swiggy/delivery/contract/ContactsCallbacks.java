package in.swiggy.delivery.contract;

import in.swiggy.delivery.models.OrderDetails;

import java.util.List;

public interface ContactsCallbacks {

    /**
     * Shows a list of order details. The progress dialog is dismissed by its own call;
     * showDatePicker opens the date picker.
     */
    interface ContactsView {
        void showOrderHistory(List<OrderDetails> orderDetailsList);

        void showProgressDialog(String title, String message, boolean indeterminate);

        void dismissProgressDialog();

        void showDatePicker();
    }
}
