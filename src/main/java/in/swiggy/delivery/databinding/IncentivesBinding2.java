/*
 * Binds an incentives view model to a layout whose only mapped view is a ConstraintLayout root,
 * but it moves no values into any view. The constructor maps that single view, clears its tag and
 * marks the binding dirty. setVariable sends the one accepted id to the view-model setter.
 * executeBindings only takes the dirty flags and clears them.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import in.swiggy.delivery.viewmodel.DEIncentivesViewModel;

public class IncentivesBinding2 extends IncentivesBinding {

    /**
     * There are no included layouts and no id-only views, so mapBindings finds its one view by the
     * binding tag alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * It starts with every bit set. invalidateAll in the constructor then narrows it to 2, and a
     * bind pass clears it.
     */
    private long mDirtyFlags = -1L;

    public IncentivesBinding2(@Nullable DataBindingComponent bindings, @NonNull View root) {
        // One slot is mapped: index 0, the root ConstraintLayout passed to the parent.
        this(bindings, root, mapBindings(bindings, root, 1, sIncludes, sViewsWithIds));
    }

    private IncentivesBinding2(DataBindingComponent bindings, View root, Object[] objs) {
        super(bindings, root, 0,
                (ConstraintLayout) objs[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id leaves the binding untouched and returns false, so the caller can tell the
        // variable was not consumed.
        if (15 == variableId) {
            setIncentivesViewModel((DEIncentivesViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIncentivesViewModel(@Nullable DEIncentivesViewModel incentivesViewModel) {
        this.incentivesViewModel = incentivesViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
