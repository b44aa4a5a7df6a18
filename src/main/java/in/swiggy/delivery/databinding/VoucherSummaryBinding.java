/*
 * Shows a VoucherStatusItem as two title and value pairs: the left pair in primaryText, the right
 * pair in secondaryText, both inside a LinearLayout. setSummary stores the item, sets flag 0x1 and
 * schedules a rebind; invalidateAll sets 0x2. executeBindings takes and clears the flags under the
 * lock, reads all four strings from a non-null item and writes them in one pass.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import in.swiggy.delivery.loyaltypoints.voucher.model.VoucherStatusItem;
import in.swiggy.uiwidget.view.DoubleTextView;

public class VoucherSummaryBinding extends BaseVoucherSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final DoubleTextView primaryText;
    @NonNull
    private final DoubleTextView secondaryText;
    /**
     * Every bit starts set until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1L;

    public VoucherSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 the LinearLayout, 1 the primary widget, 2 the secondary widget.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private VoucherSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        // Each view's tag, used by mapBindings to find it, is cleared after casting.
        this.container.setTag(null);
        this.primaryText = (in.swiggy.uiwidget.view.DoubleTextView) bindings[1];
        this.primaryText.setTag(null);
        this.secondaryText = (in.swiggy.uiwidget.view.DoubleTextView) bindings[2];
        this.secondaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone makes the next pass rewrite all four texts.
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
        if (57 == variableId) {
            setSummary((VoucherStatusItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSummary(@Nullable VoucherStatusItem Summary) {
        this.mSummary = Summary;
        synchronized(this) {
            // Bit 0x1 marks the summary as changed.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock keeps a setSummary during binding for the next
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String SummaryGetLeftTitle = null;
        java.lang.String SummaryGetRightValue = null;
        java.lang.String SummaryGetRightTitle = null;
        java.lang.String SummaryGetLeftValue = null;
        VoucherStatusItem Summary = this.mSummary;

        // A null summary leaves all four strings null, and null is written to every slot.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (Summary != null) {
                        // read Summary.getLeftTitle()
                        SummaryGetLeftTitle = Summary.getLeftTitle();
                        // read Summary.getRightValue()
                        SummaryGetRightValue = Summary.getRightValue();
                        // read Summary.getRightTitle()
                        SummaryGetRightTitle = Summary.getRightTitle();
                        // read Summary.getLeftValue()
                        SummaryGetLeftValue = Summary.getLeftValue();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Left title and value go to primaryText, right title and value to secondaryText;
            // mixing these crosses the columns.
            this.primaryText.setFirstText(SummaryGetLeftTitle);
            this.primaryText.setSecondText(SummaryGetLeftValue);
            this.secondaryText.setFirstText(SummaryGetRightTitle);
            this.secondaryText.setSecondText(SummaryGetRightValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered.
        return false;
    }
}
