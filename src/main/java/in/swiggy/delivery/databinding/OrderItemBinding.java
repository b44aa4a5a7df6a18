/*
 * Renders an OrderItem into a row of quantity, name and add-ons text views inside a
 * ConstraintLayout. setOrderItem stores the item, sets flag 0x1 and schedules a rebind;
 * invalidateAll sets 0x2. executeBindings snapshots and clears the flags, builds the quantity
 * label, copies the name and add-ons text, and hides the add-ons view when that text is empty. A
 * null item still produces a quantity label from the default count of zero.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import in.swiggy.delivery.data.pojo.OrderItem;

public class OrderItemBinding extends BaseOrderItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final ConstraintLayout container;
    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 0x2.
     */
    private long dirtyFlags = -1L;

    public OrderItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: slot 0 is the ConstraintLayout, slots 1 to 3 the quantity, name and
        // description views passed up to the base.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private OrderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.container = (android.support.constraint.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        // Clears the tags mapBindings used to find each bound view.
        this.quantityText.setTag(null);
        this.nameText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright; that bit alone makes every view be rewritten.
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
        if (21 == variableId) {
            setOrderItem((OrderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderItem(@Nullable OrderItem OrderItem) {
        this.mOrderItem = OrderItem;
        synchronized(this) {
            // Bit 0x1 tells executeBindings the item changed.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String orderItemAddonsText = null;
        boolean orderItemAddonsTextIsEmpty = false;
        OrderItem orderItem = null;
        java.lang.String stringFormatOrderItemQuantity = null;
        int orderItemQuantity = 0;
        int descriptionTextAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        synchronized(this) {
            // Taken and cleared under the lock so a concurrent setOrderItem sets a fresh flag for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        orderItem = this.mOrderItem;
        java.lang.String orderItemName = null;

        // Either 0x1 (new item) or 0x2 (full invalidate) triggers the reads below.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (orderItem != null) {
                        // read orderItem.quantity
                        orderItemQuantity = orderItem.getQuantity();
                        // read orderItem.name
                        orderItemName = orderItem.getName();
                        orderItemAddonsText = orderItem.getAddonsText();
                    }


                        // Runs even when the item is null, so a null item shows "0 x"; quantity 3
                        // gives "3 x".
                        stringFormatOrderItemQuantity = (orderItemQuantity) + (" x");

                    // A null add-ons text leaves the empty flag false, so the view stays visible
                    // with null text.
                    if (orderItemAddonsText != null) {
                        orderItemAddonsTextIsEmpty = orderItemAddonsText.isEmpty();
                    }
                if((dirtyFlags & 0x3L) != 0) {
                    if(orderItemAddonsTextIsEmpty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // hide the add-ons line when it is empty
                descriptionTextAndroidVisibilityVISIBLEAndroidVisibilityGONE = ((orderItemAddonsTextIsEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // Every view is written whenever either flag bit is set; there is no per-field update.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.quantityText, stringFormatOrderItemQuantity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, orderItemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, orderItemAddonsText);
            this.descriptionText.setVisibility(descriptionTextAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered with this binding.
        return false;
    }
}
