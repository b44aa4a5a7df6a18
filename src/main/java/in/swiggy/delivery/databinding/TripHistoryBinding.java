/*
 * Binds a ticket row to a TicketDetailViewModel. setViewModel registers the model as observable
 * slot 0, stores it, sets bit 0x1 and requests a rebind. Later notifications from the model arrive
 * through onFieldChange and onViewModelChanged, which set the same bit. executeBindings copies
 * five ticket strings into text views and attaches a ClickHandler to containerLayout that forwards
 * clicks to onTimelineClicked. invalidateAll sets 0x2, and the 0x3 mask refreshes every view for
 * either bit.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.TicketDetailViewModel;

public class TripHistoryBinding extends ItemHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids text_from, text_to, text_time and text_last_mile_label_history get fixed slots 6–9;
        // the remaining slots are found through layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_from, 6);
        sViewsWithIds.put(R.id.text_to, 7);
        sViewsWithIds.put(R.id.text_time, 8);
        sViewsWithIds.put(R.id.text_last_mile_label_history, 9);
    }

    // listeners
    private ClickHandler handler;

    private long mDirtyFlags = -1L;

    public TripHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private TripHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the single observable slot used by updateRegistration(0, …).
        super(bindingComponent, root, 1
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
        );
        this.ticketName.setTag(null);
        this.ticketStatus.setTag(null);
        this.ticketAddress.setTag(null);
        this.ticketId.setTag(null);
        this.containerLayout.setTag(null);
        this.ticketNote.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 8 is accepted; other ids return false, and a wrong type makes the cast throw.
        if (8 == variableId) {
            setViewModel((TicketDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TicketDetailViewModel viewModel) {
        // Registering before assignment moves the change listener from the previous model to the
        // new one; passing null just drops the old registration.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Slot 0 is the view model; its notifications are passed on with the property id.
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((TicketDetailViewModel) observable, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(TicketDetailViewModel viewModel, int fieldId) {
        // A specific property id returns false, so only an all-properties notification marks the
        // row dirty and triggers a rebind.
        switch (fieldId) {
            // field id 0 stands for a change of every property
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTicketStatus = null;
        java.lang.String viewModelTicketAddress = null;
        java.lang.String viewModelTicketId = null;
        java.lang.String viewModelTicketNote = null;
        TicketDetailViewModel viewModel = this.viewModel;
        java.lang.String viewModelTicketName = null;
        TripHistoryBinding.ClickHandler viewModelClickHandler = null;
        // Runs for a new model (0x1) or a full refresh (0x2); with a null model every string stays
        // null and the texts are cleared.
        if ((dirtyFlags & 0x3L) != 0) {


            if (viewModel != null) {
                // read viewModel.ticketStatus
                viewModelTicketStatus = viewModel.getTicketStatus();
                // read viewModel.ticketAddress
                viewModelTicketAddress = viewModel.getTicketAddress();
                // read viewModel.ticketId
                viewModelTicketId = viewModel.getTicketId();
                // read viewModel.ticketNote
                viewModelTicketNote = viewModel.getTicketNote();
                // read viewModel.ticketName
                viewModelTicketName = viewModel.getTicketName();
                if (handler == null) {
                    handler = new TripHistoryBinding.ClickHandler();
                }
                // The model is non-null here, so bind returns the handler itself.
                viewModelClickHandler = handler.bind(viewModel);
            }

        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.ticketName, viewModelTicketName);
            TextViewBindingAdapter.setText(this.ticketStatus, viewModelTicketStatus);
            TextViewBindingAdapter.setText(this.ticketAddress, viewModelTicketAddress);
            TextViewBindingAdapter.setText(this.ticketId, viewModelTicketId);
            // With a null view model the listener is null, which removes any click listener left
            // by an earlier model.
            this.containerLayout.setOnClickListener(viewModelClickHandler);
            TextViewBindingAdapter.setText(this.ticketNote, viewModelTicketNote);
        }
    }

    public static class ClickHandler implements View.OnClickListener {
        private TicketDetailViewModel value;

        /**
         * Returns this for a non-null value and null otherwise, so the result can be passed
         * directly as the listener.
         */
        public ClickHandler bind(TicketDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Uses the model from the most recent bind and passes the clicked view through
            // unchanged.
            this.value.onTimelineClicked(arg0);
        }
    }
}
