/*
 * Abstract binding for a dialog layout with an amount EditText and a collected-amount TextView. It
 * keeps the DeliveredDialogViewModel in mViewModel for a subclass to read when it rebinds. The
 * constructor only stores views that the subclass has already located, and setViewModel is left to
 * that subclass.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.DeliveredDialogViewModel;

public abstract class DeliveredDialogBinding extends ViewDataBinding {
    // views
    @NonNull
    public final EditText amountInput;
    @NonNull
    public final TextView collectedLabel;
    // variables
    protected DeliveredDialogViewModel mViewModel;

    protected DeliveredDialogBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , EditText amountInput
            , TextView collectedLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.amountInput = amountInput;
        this.collectedLabel = collectedLabel;
    }

    public abstract void setViewModel(@Nullable DeliveredDialogViewModel ViewModel);
}
