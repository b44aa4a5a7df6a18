/*
 * Shows a VoucherToken's token string in one TextView. setTitle stores the token, sets flag 0x1
 * and schedules a rebind; invalidateAll sets 0x2. executeBindings copies and clears the flags
 * under the lock and, when either bit was set, writes the token text, or null for a null token, to
 * the view.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.loyaltypoints.voucher.model.VoucherToken;

public class VoucherTitleBinding extends BaseVoucherTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final TextView text;
    /**
     * Every bit starts set until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1L;

    public VoucherTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One bound view, so mapBindings returns a one-slot array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    private VoucherTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.text = (android.widget.TextView) bindings[0];
        // Clears the tag mapBindings used to locate the view.
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 forces a full rewrite on the next pass.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 6 is accepted; any other id returns false.
        boolean variableSet = true;
        if (6 == variableId) {
            setTitle((VoucherToken) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable VoucherToken Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Bit 0x1 marks the title as changed.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then zeroing under the lock keeps a setTitle made during binding pending for
            // the following pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String titleToken = null;
        VoucherToken Title = this.mTitle;

        // Either 0x1 or 0x2 passes the 0x3 mask; a null token leaves the text null.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (Title != null) {
                        titleToken = Title.getToken();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text, titleToken);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding tracks no observable fields.
        return false;
    }
}
