/*
 * Abstract binding for the order-delivery layout. It exposes thirteen views, among them two amount
 * EditTexts, bill and footer ConstraintLayouts, and confirm and cancel buttons. It keeps the
 * OrderDeliverViewModel in mViewModel for a subclass to read. The constructor stores views that
 * the subclass has already found, in parameter order, and setViewModel is left to that subclass.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.OrderDeliverViewModel;

public abstract class OrderDeliverBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final EditText billAmountInput;
    @NonNull
    public final ConstraintLayout billLayout;
    @NonNull
    public final TextView billLabel;
    @NonNull
    public final EditText confirmAmountInput;
    @NonNull
    public final TextView confirmLabel;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final TextView subtitleLabel;
    @NonNull
    public final TextView instructionsLabel;
    @NonNull
    public final ConstraintLayout footerLayout;
    // variables
    protected OrderDeliverViewModel mViewModel;

    /**
     * The subclass passes views by position from its bindings array, so reordering these
     * parameters needs the same change at its call.
     */
    protected OrderDeliverBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button confirmButton
            , Button cancelButton
            , EditText billAmountInput
            , ConstraintLayout billLayout
            , TextView billLabel
            , EditText confirmAmountInput
            , TextView confirmLabel
            , ImageView imageView
            , RelativeLayout relativeLayout
            , TextView titleLabel
            , TextView subtitleLabel
            , TextView instructionsLabel
            , ConstraintLayout footerLayout
    ) {
        // localFieldCount tells the base class how many observable slots the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.billAmountInput = billAmountInput;
        this.billLayout = billLayout;
        this.billLabel = billLabel;
        this.confirmAmountInput = confirmAmountInput;
        this.confirmLabel = confirmLabel;
        this.imageView = imageView;
        this.relativeLayout = relativeLayout;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.instructionsLabel = instructionsLabel;
        this.footerLayout = footerLayout;
    }

    /**
     * Declared nullable, so a caller may clear the bound model by passing null.
     */
    public abstract void setViewModel(@Nullable OrderDeliverViewModel ViewModel);
}
