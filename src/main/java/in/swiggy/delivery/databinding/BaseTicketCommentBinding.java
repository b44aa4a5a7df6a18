package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.data.pojo.TicketStatus;

/**
 * Exposes the ticket comment row's messageText. The subclass binds ticketComment through
 * setTicketComment.
 */
public abstract class BaseTicketCommentBinding extends ViewDataBinding {

    @NonNull
    public final TextView messageText;

    protected BaseTicketCommentBinding(DataBindingComponent _bindingComponent, View _root,
                                       int _localFieldCount, TextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
    }

    public abstract void setTicketComment(@Nullable TicketStatus.TicketComment TicketComment);

    protected TicketStatus.TicketComment ticketComment;
}
