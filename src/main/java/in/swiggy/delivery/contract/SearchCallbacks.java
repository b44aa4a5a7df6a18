package in.swiggy.delivery.contract;

import in.swiggy.delivery.data.network.response.TicketTreeResponse;

public interface SearchCallbacks {

    interface SearchView {
        void saveTicketTree(TicketTreeResponse.TicketTreeData data);
        void showLoadingState(String message, boolean isBlocking);
        void showCreatedTicket(String ticketId);
        void hideLoadingState();
        void showMessage(String message);
        /**
         * Pulls the stored id of the ticket still owed feedback from the view, while the other
         * methods push data into it.
         */
        String getFeedbackTicketId();
    }
}
