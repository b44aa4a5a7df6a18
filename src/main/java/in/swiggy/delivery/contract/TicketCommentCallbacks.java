/*
 * Declares a view that shows a ticket's comment list and can show feedback for a given ticket id.
 */
package in.swiggy.delivery.contract;

import in.swiggy.delivery.data.pojo.TicketStatus;

import java.util.List;

public interface TicketCommentCallbacks {
    interface TicketCommentView {

        void showFeedback(String ticketId);
        void showComments(List<TicketStatus.TicketComment> comments);
    }
}
