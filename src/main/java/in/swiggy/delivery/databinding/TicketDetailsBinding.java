/*
 * Holds one ticket details layout's views as final fields, plus the view model they show. A
 * subclass passes every view into the constructor and implements setViewModel, so a caller builds
 * the binding first and then sets the model.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.TicketDetailsViewModel;

/**
 * Base binding of the fragment_ticket_details layout, one help ticket: its number, status, dates,
 * description, the order it is about and the list of comments. TicketDetailsBindingImpl binds it to
 * the TicketDetailsViewModel set through setViewModel.
 */
public abstract class TicketDetailsBinding extends ViewDataBinding {
    /**
     * Every view field is final and marked non-null, so each one must be supplied at construction
     * and cannot be swapped later.
     */
    @NonNull
    public final TextView metaLabel;
    @NonNull
    public final TextView metaDivider;
    @NonNull
    public final TextView detailsLabel;
    /**
     * Typed only as View, so just the base View methods are available on it.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final RelativeLayout issueDetailsView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView orderDateText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final RelativeLayout orderLayout;
    @NonNull
    public final LinearLayout detailsLayout;
    @NonNull
    public final TextView commentsLayout;
    @NonNull
    public final RecyclerView commentsList;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView statusLabel;
    @NonNull
    public final TextView raisedOnText;

    /**
     * Stays null until setViewModel is called; code reading it earlier must handle null.
     */
    @Nullable
    protected TicketDetailsViewModel viewModel;

    /**
     * The views arrive already found in the layout, and the constructor only stores them.
     * Arguments are matched by position, so reordering the parameters silently mixes up the
     * fields.
     */
    protected TicketDetailsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView metaLabel,
            TextView metaDivider,
            TextView detailsLabel,
            View divider,
            RelativeLayout issueDetailsView,
            TextView titleText,
            TextView orderDateText,
            TextView descriptionText,
            RelativeLayout orderLayout,
            LinearLayout detailsLayout,
            TextView commentsLayout,
            RecyclerView commentsList,
            TextView statusText,
            TextView statusLabel,
            TextView raisedOnText) {
        // Java requires this call to come first, so ViewDataBinding holds the root and local field
        // count before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.metaLabel = metaLabel;
        this.metaDivider = metaDivider;
        this.detailsLabel = detailsLabel;
        this.divider = divider;
        this.issueDetailsView = issueDetailsView;
        this.titleText = titleText;
        this.orderDateText = orderDateText;
        this.descriptionText = descriptionText;
        this.orderLayout = orderLayout;
        this.detailsLayout = detailsLayout;
        this.commentsLayout = commentsLayout;
        this.commentsList = commentsList;
        this.statusText = statusText;
        this.statusLabel = statusLabel;
        this.raisedOnText = raisedOnText;
    }

    /**
     * Abstract so the subclass decides how the views refresh; the annotation allows passing null.
     */
    public abstract void setViewModel(@Nullable TicketDetailsViewModel viewModel);
}
