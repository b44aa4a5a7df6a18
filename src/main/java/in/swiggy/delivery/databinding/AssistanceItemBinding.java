/*
 * Binds one assistance row. setAssistanceViewModel, or setVariable with id 34, stores an
 * AssistanceAdapter.ItemWrapper, raises bit 0x1 and requests a rebind. executeBindings later puts
 * the wrapped item's description into titleText and its formatted time into titleView. mDirtyFlags
 * is the only state the setters share with executeBindings, and it is guarded by synchronizing on
 * the binding. Bit 0x2 means every view must be redrawn.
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

import in.swiggy.delivery.adapters.AssistanceAdapter;
import in.swiggy.delivery.data.pojo.AssistanceItem;

public class AssistanceItemBinding extends AssistanceSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView titleView;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public AssistanceItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // mapBindings walks the inflated tree and returns 3 views indexed by binding position; no
        // ids or included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AssistanceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
        );
        // titleText is held by the superclass and was filled from bindings[1] by the super call,
        // so its tag can only be cleared after that call returns.
        this.titleText.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is folded into the full refresh; 0x2 still
            // matches the 0x3 mask in executeBindings.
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
        // Only id 34 is accepted; any other id returns false so the caller knows this layout has
        // no such variable. The cast throws if the object is not an ItemWrapper.
        boolean variableSet = true;
        if (34 == variableId) {
            setAssistanceViewModel((AssistanceAdapter.ItemWrapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAssistanceViewModel(@Nullable AssistanceAdapter.ItemWrapper assistanceViewModel) {
        this.assistanceViewModel = assistanceViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so a setter running during this pass
            // marks a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String assistanceViewModelItemFormattedTime = null;
        java.lang.String assistanceViewModelItemDescription = null;
        AssistanceItem assistanceViewModelItem = null;
        AssistanceAdapter.ItemWrapper assistanceViewModel = this.assistanceViewModel;
        if ((dirtyFlags & 0x3L) != 0) {


            if (assistanceViewModel != null) {
                assistanceViewModelItem = assistanceViewModel.item;
            }


            // If the wrapper or its item is null, both strings stay null and both text views are
            // cleared rather than keeping old text.
            if (assistanceViewModelItem != null) {
                // read assistanceViewModel.item.formattedTime
                assistanceViewModelItemFormattedTime = assistanceViewModelItem.getFormattedTime();
                // read assistanceViewModel.item.description
                assistanceViewModelItemDescription = assistanceViewModelItem.getDescription();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, assistanceViewModelItemDescription);
            TextViewBindingAdapter.setText(this.titleView, assistanceViewModelItemFormattedTime);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // No observable fields are registered (local field count 0), so nothing is handled here
        // and false is always returned.
        switch (localFieldId) {
        }
        return false;
    }
}
