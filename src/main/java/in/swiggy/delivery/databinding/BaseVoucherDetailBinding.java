/*
 * Abstract binding for a voucher detail row, holding the VoucherInfoItem whose two texts a
 * concrete binding shows.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import in.swiggy.delivery.loyaltypoints.voucher.model.VoucherInfoItem;

public abstract class BaseVoucherDetailBinding extends ViewDataBinding {
    /**
     * Null until the subclass's setDetail assigns it.
     */
    protected VoucherInfoItem mDetail;

    protected BaseVoucherDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }
}
