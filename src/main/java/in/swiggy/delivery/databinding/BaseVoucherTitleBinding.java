/*
 * Abstract binding for a voucher title row, holding the VoucherToken whose token text a concrete
 * binding shows.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import in.swiggy.delivery.loyaltypoints.voucher.model.VoucherToken;

public abstract class BaseVoucherTitleBinding extends ViewDataBinding {
    /**
     * Null until the subclass's setTitle assigns it.
     */
    protected VoucherToken mTitle;

    protected BaseVoucherTitleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }
}
