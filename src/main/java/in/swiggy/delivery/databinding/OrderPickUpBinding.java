/*
 * Abstract base for the pick-up layout: it holds public references to its views and a protected
 * OrderPickUpViewModel. A subclass such as BillCheckBinding maps the views from the inflated
 * layout, implements setViewModel and writes values into the views.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.viewmodel.OrderPickUpViewModel;

public abstract class OrderPickUpBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.Button mCancelButton;
    @NonNull
    public final android.widget.CheckBox mBillCheckBox;
    @NonNull
    public final android.widget.Button mConfirmButton;
    @NonNull
    public final android.widget.TextView mConfirmBillLabel;
    @NonNull
    public final android.widget.EditText mBillNoteInput;
    @NonNull
    public final android.widget.TextView mBillNoteLabel;
    @NonNull
    public final android.support.constraint.ConstraintLayout mRootConstraint;
    @NonNull
    public final android.widget.LinearLayout mDetailsContainer;
    @NonNull
    public final android.widget.ImageView mBillIcon;
    @NonNull
    public final android.widget.TextView mBillTitle;
    @NonNull
    public final android.widget.EditText mEnterBillInput;
    @NonNull
    public final android.support.constraint.ConstraintLayout mBillContainer;
    @NonNull
    public final android.widget.TextView mBillFooter;
    @NonNull
    public final android.widget.TextView mBillHint;
    @NonNull
    public final android.widget.TextView mEnterBillLabel;
    @NonNull
    public final android.widget.RelativeLayout mBillLayout;
    @NonNull
    public final android.widget.TextView mBillSubtitle;
    // variables
    protected OrderPickUpViewModel mViewModel;

    /**
     * Parameters are assigned by position, and their names do not follow the field names:
     * enterBillLabel becomes mEnterBillInput, enterBillValue becomes mBillNoteInput and
     * enterBillLabel1 becomes mBillNoteLabel. A subclass must pass the views in exactly this
     * order.
     */
    protected OrderPickUpBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, android.widget.Button cancelButton, android.widget.Button confirmButton, android.widget.EditText enterBillLabel, android.support.constraint.ConstraintLayout rootConstraint, android.widget.CheckBox billCheckBox, android.widget.TextView confirmBillLabel,
        android.widget.EditText enterBillValue, android.widget.TextView enterBillLabel1, android.widget.TextView hint2, android.widget.ImageView imageView2, android.widget.LinearLayout detailsContainer, android.widget.RelativeLayout relativeLayout, android.widget.TextView textView17, android.widget.TextView textView18,
        android.widget.TextView textView5, android.widget.TextView textView6, android.support.constraint.ConstraintLayout billCheckContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mCancelButton = cancelButton;
        this.mConfirmButton = confirmButton;
        this.mEnterBillInput = enterBillLabel;
        this.mRootConstraint = rootConstraint;
        this.mBillCheckBox = billCheckBox;
        this.mConfirmBillLabel = confirmBillLabel;
        this.mBillNoteInput = enterBillValue;
        this.mBillNoteLabel = enterBillLabel1;
        this.mBillHint = hint2;
        this.mBillIcon = imageView2;
        this.mDetailsContainer = detailsContainer;
        this.mBillLayout = relativeLayout;
        this.mBillTitle = textView17;
        this.mBillSubtitle = textView18;
        this.mBillFooter = textView5;
        this.mEnterBillLabel = textView6;
        this.mBillContainer = billCheckContainer;
    }
    /**
     * BillCheckBinding's version accepts null, stores the model, sets its dirty bit and requests a
     * rebind.
     */
    public abstract void setViewModel(@Nullable OrderPickUpViewModel viewModel);
}
