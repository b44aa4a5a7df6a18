/*
 * Binds a TicketingListViewModel to a ticket list screen: progressVisibility sets progressBar's
 * visibility, emptyVisibility sets countText's visibility, and emptyText gets a listener that
 * calls goToCreateTicket. Both visibility fields are ObservableInts observed through local field
 * slots 0 and 1, so a change in either marks its own bit and rebinds only the view it feeds.
 * setViewModel (0x4L) and invalidateAll (0x8L) refresh all three.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.TicketingListViewModel;

public class TicketingListBindingImpl extends TicketingListBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        // The list view has no binding tag and is found by id at slot 4; nothing is bound to it
        // and its tag is not cleared.
        viewsWithIds.put(R.id.tickets_list, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.ProgressBar progressBar;
    // variables
    private TicketingListClickListener clickListener;

    public TicketingListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private TicketingListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root, 1 and 2 are the two TextViews, 3 is progressBar and 4 is the list. A
        // local field count of 2 gives one observer slot per visibility field.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[4]
            );
        this.emptyText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8L is part of every mask tested in executeBindings (0xcL, 0xdL, 0xeL), so it
                // rebinds the listener and both visibilities.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setViewModel((TicketingListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TicketingListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4L also lies in all three masks, so a new model rebinds everything.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 belongs to progressVisibility and slot 1 to emptyVisibility, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelEmpty((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgress(android.databinding.ObservableInt ViewModelProgress, int fieldId) {
        // fieldId 0 is the whole-value notice from ObservableInt.set; returning true lets the base
        // class schedule a rebind for bit 0x1L.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(android.databinding.ObservableInt ViewModelEmpty, int fieldId) {
        // The same rule applies to emptyVisibility, which marks bit 0x2L instead.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableInt ViewModelProgress = null;
        int viewModelProgressGet = 0;
        android.databinding.ObservableInt ViewModelEmpty = null;
        int viewModelEmptyGet = 0;
        TicketingListViewModel viewModel = this.viewModel;
        TicketingListClickListener viewModelGoToCreateTicket = null;

        // Masks: 0xcL is model or invalidate and drives the listener; 0xdL adds 0x1L and drives
        // progress; 0xeL adds 0x2L and drives empty. Example: a set on emptyVisibility gives flags
        // 0x2L, so only the 0xeL work runs and countText alone is updated.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xcL) != 0) {
                    // One TicketingListClickListener is built on first need and reused. A null
                    // model leaves viewModelGoToCreateTicket null, which clears emptyText's
                    // listener.
                    if (viewModel != null) {
                        // read viewModel::goToCreateTicket(android.view.View)
                        viewModelGoToCreateTicket = (((clickListener == null) ? (clickListener = new TicketingListClickListener()) : clickListener).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.progressVisibility
                        ViewModelProgress = viewModel.progressVisibility;
                    }
                    // Always called in this branch, even with a null field, so the slot 0 observer
                    // follows the current model's progressVisibility or is removed.
                    updateRegistration(0, ViewModelProgress);


                    // With no model or field the value stays 0, which is View.VISIBLE, so
                    // progressBar is shown; the same holds for countText below.
                    if (ViewModelProgress != null) {
                        // read viewModel.progress.get()
                        viewModelProgressGet = ViewModelProgress.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.emptyVisibility
                        ViewModelEmpty = viewModel.emptyVisibility;
                    }
                    updateRegistration(1, ViewModelEmpty);


                    if (ViewModelEmpty != null) {
                        // read viewModel.empty.get()
                        viewModelEmptyGet = ViewModelEmpty.get();
                    }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.emptyText.setOnClickListener(viewModelGoToCreateTicket);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The int is passed straight to setVisibility, so the model's field must hold VISIBLE,
            // INVISIBLE or GONE.
            this.progressBar.setVisibility(viewModelProgressGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.countText.setVisibility(viewModelEmptyGet);
        }
    }
    // Listener Stub Implementations
    public static class TicketingListClickListener implements android.view.View.OnClickListener{
        private TicketingListViewModel value;
        public TicketingListBindingImpl.TicketingListClickListener setValue(TicketingListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null while attached, since setValue is only reached with a non-null
            // model.
            this.value.goToCreateTicket(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progressVisibility
        flag 1 (0x2L): viewModel.emptyVisibility
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
