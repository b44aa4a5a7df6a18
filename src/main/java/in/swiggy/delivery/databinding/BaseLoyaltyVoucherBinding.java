/*
 * Declares the abstract binding for a layout that shows a voucher code, keeping the VoucherCode a
 * concrete binding reads on each rebind.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import in.swiggy.delivery.loyaltypoints.voucher.model.VoucherCode;

public abstract class BaseLoyaltyVoucherBinding extends ViewDataBinding {
    /**
     * Null until a subclass setter assigns it; the text binding then shows null.
     */
    protected VoucherCode mVoucher;

    protected BaseLoyaltyVoucherBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }
}
