/*
 * Abstract binding for a voucher summary block, holding the VoucherStatusItem whose titles and
 * values a concrete binding shows.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import in.swiggy.delivery.loyaltypoints.voucher.model.VoucherStatusItem;

public abstract class BaseVoucherSummaryBinding extends ViewDataBinding {
    /**
     * Null until the subclass's setSummary assigns it.
     */
    protected VoucherStatusItem mSummary;

    protected BaseVoucherSummaryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }
}
