/*
 * Abstract binding for an order item row: it exposes the quantity, name and description text views
 * and holds the OrderItem a concrete binding renders into them on each rebind.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.data.pojo.OrderItem;

public abstract class BaseOrderItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView quantityText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView descriptionText;
    /**
     * Assigned by the subclass's setOrderItem and read again on every rebind; may be null.
     */
    protected OrderItem mOrderItem;

    /**
     * The subclass passes the views already located and cast, in quantity, name, description
     * order.
     */
    protected BaseOrderItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView quantityText
        , android.widget.TextView nameText
        , android.widget.TextView descriptionText
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
        this.quantityText = quantityText;
        this.nameText = nameText;
        this.descriptionText = descriptionText;
    }

    /**
     * Implementations store the item, mark it dirty and schedule a rebind.
     */
    public abstract void setOrderItem(@Nullable OrderItem orderItem);
}
