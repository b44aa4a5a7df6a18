/*
 * Abstract base for a ticket comment row. It holds the row's comment TextView as a public final
 * field and the last TicketComment as a protected field, and leaves it to a subclass to turn that
 * comment into view content.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.data.pojo.TicketStatus;

/**
 * Exposes the ticket comment row's commentView. The subclass binds comment through setComment.
 */
public abstract class BaseTicketCommentBinding extends ViewDataBinding {

    @NonNull
    public final TextView commentView;

    protected BaseTicketCommentBinding(DataBindingComponent _bindingComponent, View _root,
                                       int _localFieldCount, TextView commentView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentView = commentView;
    }

    public abstract void setComment(@Nullable TicketStatus.TicketComment comment);

    /**
     * Starts null, and only a subclass can assign it.
     */
    protected TicketStatus.TicketComment comment;
}
