/*
 * Declares the base binding for a ticket list layout. It holds the count text, the empty-state
 * text and the tickets RecyclerView passed in by a subclass constructor, plus a
 * TicketingListViewModel field meant to be filled through setViewModel.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class TicketingListBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView emptyText;
    @NonNull
    public final android.support.v7.widget.RecyclerView ticketsList;
    // variables
    protected in.swiggy.delivery.viewmodel.TicketingListViewModel viewModel;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable registrations the
     * concrete binding will use; the views are stored as given, without checks.
     */
    protected TicketingListBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.TextView countText
        , android.widget.TextView emptyText
        , android.support.v7.widget.RecyclerView ticketsList
    ) {
        super(bindingComponent, root, localFieldCount);
        this.countText = countText;
        this.emptyText = emptyText;
        this.ticketsList = ticketsList;
    }
    public abstract void setViewModel(@Nullable in.swiggy.delivery.viewmodel.TicketingListViewModel viewModel);

}
