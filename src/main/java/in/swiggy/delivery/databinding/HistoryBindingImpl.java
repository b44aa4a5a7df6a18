/*
 * Binds a HistoryViewModel to a screen: its dateLabel ObservableField supplies messageText, and
 * actionText gets a click listener that calls onEditClick. dateLabel is observed through local
 * field slot 0, so a set on that field marks bit 0x1L and rebinds only the text. Setting the model
 * or calling invalidateAll refreshes both the text and the listener. One HistoryClickListener
 * instance is created on first need and reused across binds.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import in.swiggy.delivery.R;

public class HistoryBindingImpl extends HistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Both views lack binding tags and are located by id into slots 3 and 4 of the bindings
        // array, which is why the constructor clears no tag on them.
        viewsWithIds.put(R.id.historybanner_layout, 3);
        viewsWithIds.put(R.id.order_list, 4);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // variables
    private HistoryClickListener clickListener;

    public HistoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root RelativeLayout, 1 is messageText and 2 is actionText; slots 3 and 4
        // come from viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private HistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the single observer slot used for dateLabel.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[4]
            );
        this.actionText.setTag(null);
        this.messageText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L lies inside both the 0x6L listener mask and the 0x7L text mask, so a full
                // invalidate rebinds everything.
                mDirtyFlags = 0x4L;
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
        // Any other id returns false without touching the binding.
        if (49 == variableId) {
            setHistoryViewModel((in.swiggy.delivery.viewmodel.HistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHistoryViewModel(@Nullable in.swiggy.delivery.viewmodel.HistoryViewModel HistoryViewModel) {
        this.historyViewModel = HistoryViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMessage((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMessage(android.databinding.ObservableField<java.lang.String> ViewModelMessage, int fieldId) {
        // fieldId 0 is the whole-object notice an ObservableField sends on set. Returning true
        // makes the base class request a rebind; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        android.databinding.ObservableField<java.lang.String> ViewModelMessage = null;
        in.swiggy.delivery.viewmodel.HistoryViewModel historyViewModel = this.historyViewModel;
        HistoryClickListener historyViewModelRefresh = null;
        java.lang.String viewModelMessageGet = null;

        // Example: if only dateLabel changed, the flags are 0x1L. The 0x6L test fails, so the
        // listener is neither rebuilt nor reassigned, while the 0x7L test passes and the label is
        // read again.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {
                    // setValue returns null for a null model, but here it is only called with a
                    // non-null one. A null model leaves historyViewModelRefresh null, which
                    // removes the listener.
                    if (historyViewModel != null) {
                        // read historyViewModel::onEditClick(android.view.View)
                        historyViewModelRefresh = (((clickListener == null) ? (clickListener = new HistoryClickListener()) : clickListener).setValue(historyViewModel));
                    }
            }
            if ((dirtyFlags & 0x7L) != 0) {


                    if (historyViewModel != null) {
                        // read historyViewModel.dateLabel
                        ViewModelMessage = historyViewModel.dateLabel;
                    }
                    // Runs even when the field is null: it moves the slot 0 observer from any
                    // earlier ObservableField to this one, or drops it, so a replaced model's
                    // label no longer triggers rebinds.
                    updateRegistration(0, ViewModelMessage);


                    if (ViewModelMessage != null) {
                        // read historyViewModel.dateLabel.get()
                        viewModelMessageGet = ViewModelMessage.get();
                    }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.actionText.setOnClickListener(historyViewModelRefresh);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewModelMessageGet);
        }
    }
    // Listener Stub Implementations
    public static class HistoryClickListener implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.HistoryViewModel value;
        public HistoryBindingImpl.HistoryClickListener setValue(in.swiggy.delivery.viewmodel.HistoryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is attached, since executeBindings attaches
            // it only after setValue with a non-null model.
            this.value.onEditClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): historyViewModel.message
        flag 1 (0x2L): historyViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
