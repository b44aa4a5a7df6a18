/*
 * Shows a VoucherInfoItem as a pair of texts in one DoubleTextView. setDetail stores the item in
 * the inherited mDetail, sets flag 0x1 and schedules a rebind; invalidateAll sets 0x2.
 * executeBindings copies and clears the flags under the lock, reads both texts from a non-null
 * item, and writes them to the widget's first and second text.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import in.swiggy.delivery.loyaltypoints.voucher.model.VoucherInfoItem;
import in.swiggy.uiwidget.view.DoubleTextView;

public class VoucherDetailBinding extends BaseVoucherDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final DoubleTextView detailText;
    /**
     * All bits start set; the constructor's invalidateAll replaces them with 0x2.
     */
    private long dirtyFlags = -1L;

    public VoucherDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One bound view, so mapBindings fills a single slot, cast to DoubleTextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    private VoucherDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.detailText = (in.swiggy.uiwidget.view.DoubleTextView) bindings[0];
        // Clears the tag mapBindings used to locate the widget.
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 forces every value to be rewritten on the next pass.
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
        if (13 == variableId) {
            setDetail((VoucherInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetail(@Nullable VoucherInfoItem Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            // Bit 0x1 marks the detail as changed.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy under the lock keeps a setDetail that arrives during binding pending for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VoucherInfoItem Detail = this.mDetail;
        java.lang.String DetailGetSecondText = null;
        java.lang.String DetailGetFirstText = null;

        // With a null item both strings stay null and null reaches both halves of the widget.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (Detail != null) {
                        // read Detail.getSecondText()
                        DetailGetSecondText = Detail.getSecondText();
                        // read Detail.getFirstText()
                        DetailGetFirstText = Detail.getFirstText();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // getFirstText feeds the first slot and getSecondText the second; their read order
            // above does not matter.
            this.detailText.setFirstText(DetailGetFirstText);
            this.detailText.setSecondText(DetailGetSecondText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding tracks no observable fields.
        return false;
    }
}
