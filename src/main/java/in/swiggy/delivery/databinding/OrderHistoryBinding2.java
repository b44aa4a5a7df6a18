/*
 * Binds an order history layout that maps a root LinearLayout and an order RecyclerView into its
 * base class. It accepts an OrderHistoryViewModel through setVariable or setViewModel, but no view
 * is written from the model. executeBindings only consumes the dirty flags, so the list must be
 * filled by other code working with the orderList view.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.OrderHistoryViewModel;

public class OrderHistoryBinding2 extends AbstractOrderHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViews = new SparseIntArray();

    static {
        // The order list is the only untagged view; it takes slot 1, after the root in slot 0.
        sViews.put(R.id.order_list, 1);
    }

    @NonNull
    private final LinearLayout orderLayout;
    // status bit field
    private long mDirtyFlags = -1L;

    public OrderHistoryBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: the root layout at 0 and the RecyclerView at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViews));
    }

    private OrderHistoryBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        this.orderLayout = (LinearLayout) bindings[0];
        this.orderLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidation bit; hasPendingBindings reports true until
            // executeBindings clears it.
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
        // Variable id 47 is the only one accepted; anything else returns false and is ignored.
        if (47 == variableId) {
            setViewModel((OrderHistoryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Unlike the other setters in this package, this sets no dirty bit and requests no rebind; it
     * only stores the model for later reads.
     */
    public void setViewModel(@Nullable OrderHistoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * No expression reads the model, so binding just clears the flags, which makes
     * hasPendingBindings false afterwards.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
