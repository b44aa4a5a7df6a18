/*
 * Abstract holder for a login-history detail binding. It keeps the LoginDetail item and its
 * LoginDetailFormatter as protected fields for the subclass and exposes the header TextView,
 * passed in as dateHeader, under the name dateView.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.loginhistory.detail.formatter.LoginDetailFormatter;
import in.swiggy.delivery.loginhistory.b.LoginDetail;

public abstract class LoginHistoryBaseBinding2 extends ViewDataBinding {
    // variables
    protected LoginDetail loginItem;
    protected LoginDetailFormatter detailViewModel;
    @NonNull
    public final TextView dateView;

    protected LoginHistoryBaseBinding2(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView dateHeader
    ) {
        super(bindingComponent, root, localFieldCount);
        this.dateView = dateHeader;

    }
}
