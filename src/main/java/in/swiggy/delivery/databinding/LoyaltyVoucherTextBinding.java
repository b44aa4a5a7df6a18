/*
 * Shows a voucher's code in one TextView. setVoucher stores the VoucherCode in the inherited
 * mVoucher, sets flag 0x1 and schedules a rebind; invalidateAll sets 0x2 instead. executeBindings
 * copies and clears the flags under the lock and, if either bit was set, writes the code, or null
 * for a null voucher, to the text view.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.loyaltypoints.voucher.model.VoucherCode;

public class LoyaltyVoucherTextBinding extends BaseLoyaltyVoucherBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final TextView text;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x2.
     */
    private long dirtyFlags = -1L;

    public LoyaltyVoucherTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has a single bound view, so mapBindings is asked for one slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    private LoyaltyVoucherTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
                // Replaces the flags, not OR-ing them, since 0x2 alone forces every view to be
                // rewritten.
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
        boolean variableSet = true;
        if (39 == variableId) {
            setVoucher((VoucherCode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVoucher(@Nullable VoucherCode Voucher) {
        this.mVoucher = Voucher;
        synchronized(this) {
            // Marks the voucher dirty so the next executeBindings reads it again.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The local copy lets a setVoucher during binding set a new flag for the next pass
            // instead of being cleared.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String voucherCode = null;
        VoucherCode Voucher = this.mVoucher;

        // For example a voucher with code set and flags 0x1 writes that code; a null voucher with
        // 0x2 writes null.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (Voucher != null) {
                        voucherCode = Voucher.getCode();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text, voucherCode);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding registers no observable fields.
        return false;
    }
}
