/*
 * Binds one ItemWrapper to a two-line row: the wrapped item's description goes to titleText and
 * its formatted time goes to subtitleText. Setting the variable ORs a dirty bit and requests a
 * rebind. executeBindings later takes and clears the bits under the lock, reads the item and
 * writes both texts. Nothing inside the item is observed, so later edits to it show only after the
 * setter or invalidateAll runs again.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.adapters.AssistanceAdapter.ItemWrapper;
import in.swiggy.delivery.data.pojo.AssistanceItem;

public class AssistanceBindingImpl2 extends AssistanceBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView subtitleText;

    public AssistanceBindingImpl2(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 3 views by binding tag: slot 0 is the root LinearLayout, 1
        // is the title and 2 is the subtitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private AssistanceBindingImpl2(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are registered, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // The all-ones initial flag value is set before this constructor body runs and is replaced
        // here with 0x2L, so the first pass writes both texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x2L alone already passes the 0x3L test in
                // executeBindings.
                mDirtyFlags = 0x2L;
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
        // Any id other than 34 leaves the binding untouched and returns false, so callers can tell
        // the variable was not taken.
        if (34 == variableId) {
            setAssistanceViewModel((ItemWrapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAssistanceViewModel(@Nullable ItemWrapper AssistanceViewModel) {
        this.assistanceViewModel = AssistanceViewModel;
        synchronized(this) {
            // If the constructor's 0x2L is still pending, the flags become 0x3L; either bit alone
            // is enough for a full bind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs during binding sets a fresh
        // bit and requests its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String assistanceViewModelItemGetDescription = null;
        ItemWrapper assistanceViewModel = this.assistanceViewModel;
        java.lang.String assistanceViewModelItemGetFormattedTime = null;
        AssistanceItem assistanceViewModelItem = null;

        if ((dirtyFlags & 0x3L) != 0) {



                    // A null wrapper or a null item leaves both strings null, so both TextViews
                    // are given null text rather than keeping their earlier values.
                    if (assistanceViewModel != null) {
                        // read assistanceViewModel.item
                        assistanceViewModelItem = assistanceViewModel.item;
                    }


                    if (assistanceViewModelItem != null) {
                        // read assistanceViewModel.item.getFormattedTime()
                        assistanceViewModelItemGetFormattedTime = assistanceViewModelItem.getFormattedTime();
                        // read assistanceViewModel.item.getDescription()
                        assistanceViewModelItemGetDescription = assistanceViewModelItem.getDescription();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, assistanceViewModelItemGetDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, assistanceViewModelItemGetFormattedTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): assistanceViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
