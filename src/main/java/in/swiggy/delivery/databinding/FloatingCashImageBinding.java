/*
 * Binds a layout whose root is a single ImageView, which it hands to FloatingCashBinding as
 * mCashIcon. The constructor maps that one view with no id table, clears its tag and queues a
 * first pass. setVariable accepts id 16 as a DetailsTitle. setCashDetails only stores the value,
 * and executeBindings clears the flags without writing to any view.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import in.swiggy.delivery.floatingcash.details.model.DetailsTitle;

public class FloatingCashImageBinding extends FloatingCashBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // status bits
    private long mDirtyFlags = -1L;


    public FloatingCashImageBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FloatingCashImageBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero tracked observables, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[0]
            );
        this.mCashIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-pass bit; no other bit is ever set in this class, because
                // setCashDetails sets none.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setCashDetails((DetailsTitle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCashDetails(@Nullable DetailsTitle CashDetails) {
        this.mCashDetails = CashDetails;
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
