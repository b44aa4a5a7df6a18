package in.swiggy.delivery.contract;

import in.swiggy.delivery.data.pojo.TicketStatus;

import java.util.List;

public interface TicketStatusCallbacks {
    /**
     * Shows or hides a list of ticket statuses.
     */
    interface TicketStatusView {
        void showTicketStatuses(List<TicketStatus> data);
        void hideTicketStatuses();
    }
}
