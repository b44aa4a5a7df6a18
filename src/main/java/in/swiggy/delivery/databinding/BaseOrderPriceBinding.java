/*
 * Abstract binding for a price row, holding the NameValuePair whose key and value a concrete
 * binding shows side by side.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.order.upload.NameValuePair;

public abstract class BaseOrderPriceBinding extends ViewDataBinding {
    protected NameValuePair mOrderPrice;

    protected BaseOrderPriceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }

    /**
     * Implementations store the pair and schedule a rebind; null is accepted.
     */
    public abstract void setOrderPrice(@Nullable NameValuePair orderPrice);
}
