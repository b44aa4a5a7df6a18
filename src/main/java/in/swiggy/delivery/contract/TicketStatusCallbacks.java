package in.swiggy.delivery.contract;

import in.swiggy.delivery.data.pojo.TicketStatus;

import java.util.List;

public interface TicketStatusCallbacks {
    /**
     * Shows a list of ticket statuses, or starts a new ticket.
     */
    interface TicketStatusView {
        void showTicketStatuses(List<TicketStatus> data);
        void startNewTicket();
    }
}
