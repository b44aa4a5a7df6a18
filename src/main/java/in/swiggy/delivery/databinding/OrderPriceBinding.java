/*
 * Shows a NameValuePair as a price row in a DoubleTextView, with the key as the first text and the
 * value as the second. setOrderPrice stores the pair, sets flag 0x1 and schedules a rebind;
 * invalidateAll sets 0x2. executeBindings snapshots and clears the flags under the lock, reads key
 * and value when the pair is non-null, and pushes both to the widget.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import in.swiggy.delivery.order.upload.NameValuePair;
import in.swiggy.uiwidget.view.DoubleTextView;

public class OrderPriceBinding extends BaseOrderPriceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final DoubleTextView priceText;
    /**
     * Every bit starts set; the constructor's invalidateAll replaces this with 0x2.
     */
    private long dirtyFlags = -1L;

    public OrderPriceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single bound view, so mapBindings fills one slot, cast to DoubleTextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    private OrderPriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.priceText = (in.swiggy.uiwidget.view.DoubleTextView) bindings[0];
        // Clears the tag mapBindings used to find the widget.
        this.priceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 alone forces a full rewrite on the next pass.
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
        if (67 == variableId) {
            setOrderPrice((NameValuePair) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderPrice(@Nullable NameValuePair OrderPrice) {
        this.mOrderPrice = OrderPrice;
        synchronized(this) {
            // Bit 0x1 marks the price pair as changed.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then zeroing under the lock keeps a setOrderPrice during binding pending for
            // the following pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NameValuePair OrderPrice = this.mOrderPrice;
        java.lang.String OrderPriceKey = null;
        java.lang.String OrderPriceValue = null;

        // A null pair leaves both strings null, so both halves of the widget receive null.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (OrderPrice != null) {
                        // read OrderPrice.key
                        OrderPriceKey = OrderPrice.getKey();
                        // read OrderPrice.value
                        OrderPriceValue = OrderPrice.getValue();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The key goes to the first text and the value to the second; swapping these swaps the
            // label and amount.
            this.priceText.setFirstText(OrderPriceKey);
            this.priceText.setSecondText(OrderPriceValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding tracks no observable fields.
        return false;
    }
}
