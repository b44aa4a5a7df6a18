/*
 * Holds typed references to the views of a history row: ticket name, status, address, id and note
 * texts, and from, to and time texts inside a container layout. It also keeps the
 * TicketDetailViewModel bound to that row. The constructor stores the resolved views in final
 * public fields after ViewDataBinding is set up. Unlike the other base bindings in this package,
 * it also offers a getter, so code holding only the binding can read the current view model back.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.TicketDetailViewModel;

/**
 * Base binding of the item_history row, one trip in the history list. TripHistoryBinding fills it
 * from the TicketDetailViewModel set through setViewModel; the adapter reuses the view model of a
 * recycled row through getViewModel.
 */
public abstract class ItemHistoryBinding extends ViewDataBinding {
    @NonNull
    public final TextView ticketName;
    @NonNull
    public final TextView ticketStatus;
    @NonNull
    public final TextView ticketAddress;
    @NonNull
    public final TextView ticketId;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final TextView textFrom;
    @NonNull
    public final TextView ticketNote;
    @NonNull
    public final TextView textLastMileLabelHistory;
    @NonNull
    public final TextView textTime;
    @NonNull
    public final TextView textTo;

    /**
     * Protected so the subclass's setter can store the model; getViewModel below reads it back.
     */
    @Nullable
    protected TicketDetailViewModel viewModel;

    protected ItemHistoryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView ticketName,
            TextView ticketStatus,
            TextView ticketAddress,
            TextView ticketId,
            LinearLayout containerLayout,
            TextView textFrom,
            TextView ticketNote,
            TextView textLastMileLabelHistory,
            TextView textTime,
            TextView textTo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ticketName = ticketName;
        this.ticketStatus = ticketStatus;
        this.ticketAddress = ticketAddress;
        this.ticketId = ticketId;
        this.containerLayout = containerLayout;
        this.textFrom = textFrom;
        this.ticketNote = ticketNote;
        this.textLastMileLabelHistory = textLastMileLabelHistory;
        this.textTime = textTime;
        this.textTo = textTo;
    }

    public abstract void setViewModel(@Nullable TicketDetailViewModel viewModel);

    /**
     * Returns the field as it stands, null until a value is stored. Only the reference is
     * returned, so the caller shares the same instance the binding uses.
     */
    @Nullable
    public TicketDetailViewModel getViewModel() {
        return viewModel;
    }
}
