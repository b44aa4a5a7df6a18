/*
 * Holds the views of the order pick-up pane, plus the four values its concrete binding turns into
 * view state: the view model, the arrived and pickedUp flags, and an interaction handler. The
 * protected constructor takes the root view, the count of watched fields and each view in a fixed
 * order, and stores every view in a public final field. The four values arrive later through
 * abstract setters and are kept in protected fields for the subclass to read.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.order.upload.NameValuePair;
import in.swiggy.delivery.viewmodel.OrderPickUpViewModel;

/**
 * Base binding of the fragment_order_pick_up layout, the pick-up pane of an order: the bill, the
 * amount to pay, the food preparation timer and the order details. OrderPickUpFragmentBindingImpl
 * binds it to the OrderPickUpViewModel and the arrived and pickedUp flags.
 */
public abstract class OrderPickUpFragmentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout billLayout;
    @NonNull
    public final TextView billCheckCta;
    @NonNull
    public final TextView billLabel;
    @NonNull
    public final TextView billAmountText;
    @NonNull
    public final RelativeLayout blockTimer;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final TextView confirmAmountText;
    @NonNull
    public final ProgressBar timerProgress;
    @NonNull
    public final TextView formattedAddressText;
    @NonNull
    public final TextView customerDetailsLabel;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final ImageView customerMarker;
    @NonNull
    public final TextView instructionText;
    @NonNull
    public final TextView directions;
    /**
     * foodPrepareView is typed as a plain View, so only View methods are available on it without a
     * cast.
     */
    @NonNull
    public final View foodPrepareView;
    @NonNull
    public final LinearLayout instructions;
    /**
     * itemsList is a RecyclerView; its rows come from whatever adapter is attached to it, not from
     * fields of this class.
     */
    @NonNull
    public final RecyclerView itemsList;
    @NonNull
    public final TextView labelCollect;
    @NonNull
    public final TextView labelInfo;
    @NonNull
    public final TextView labelLandmarkCustomer;
    @NonNull
    public final TextView labelLastMile;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final TextView billDetailsLayout;
    @NonNull
    public final TextView orderDetailsLabel;
    @NonNull
    public final TextView payDetailsLabel;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView distanceText;
    @NonNull
    public final TextView textView9;
    @NonNull
    public final ImageView timerIcon;

    @Nullable
    protected OrderPickUpViewModel viewModel;
    /**
     * arrived and pickedUp are primitive booleans, so before their setters run they read false,
     * never null. This differs from the nullable Boolean flag used by the referral form binding.
     */
    protected boolean arrived;
    protected boolean pickedUp;
    /**
     * The handler is typed NameValuePair and is nullable. It is null until setInteractionHandler
     * stores one.
     */
    @Nullable
    protected NameValuePair interactionHandler;

    /**
     * The arguments are positional, and most are TextViews. Two swapped TextView arguments still
     * compile but bind the wrong views, so the subclass must pass them in exactly this order.
     */
    protected OrderPickUpFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            LinearLayout billLayout,
            TextView billCheckCta,
            TextView billLabel,
            TextView billAmountText,
            RelativeLayout blockTimer,
            TextView confirmButton,
            TextView confirmAmountText,
            ProgressBar timerProgress,
            TextView formattedAddressText,
            TextView customerDetailsLabel,
            TextView addressText,
            ImageView customerMarker,
            TextView instructionText,
            TextView directions,
            View foodPrepareView,
            LinearLayout instructions,
            RecyclerView itemsList,
            TextView labelCollect,
            TextView labelInfo,
            TextView labelLandmarkCustomer,
            TextView labelLastMile,
            TextView submitButton,
            TextView billDetailsLayout,
            TextView orderDetailsLabel,
            TextView payDetailsLabel,
            TextView amountText,
            TextView distanceText,
            TextView textView9,
            ImageView timerIcon) {
        // super must run before any field is set. It registers the root view and sizes the
        // watched-field slots from _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.billLayout = billLayout;
        this.billCheckCta = billCheckCta;
        this.billLabel = billLabel;
        this.billAmountText = billAmountText;
        this.blockTimer = blockTimer;
        this.confirmButton = confirmButton;
        this.confirmAmountText = confirmAmountText;
        this.timerProgress = timerProgress;
        this.formattedAddressText = formattedAddressText;
        this.customerDetailsLabel = customerDetailsLabel;
        this.addressText = addressText;
        this.customerMarker = customerMarker;
        this.instructionText = instructionText;
        this.directions = directions;
        this.foodPrepareView = foodPrepareView;
        this.instructions = instructions;
        this.itemsList = itemsList;
        this.labelCollect = labelCollect;
        this.labelInfo = labelInfo;
        this.labelLandmarkCustomer = labelLandmarkCustomer;
        this.labelLastMile = labelLastMile;
        this.submitButton = submitButton;
        this.billDetailsLayout = billDetailsLayout;
        this.orderDetailsLabel = orderDetailsLabel;
        this.payDetailsLabel = payDetailsLabel;
        this.amountText = amountText;
        this.distanceText = distanceText;
        this.textView9 = textView9;
        this.timerIcon = timerIcon;
    }

    /**
     * Each abstract setter lets the concrete binding store its value and schedule a rebind. The
     * two flag setters take primitives, so they cannot clear a flag to null.
     */
    public abstract void setInteractionHandler(@Nullable NameValuePair interactionHandler);

    public abstract void setArrived(boolean arrived);

    public abstract void setPickedUp(boolean pickedUp);

    /**
     * The model may be null; the subclass decides what the views show in that case.
     */
    public abstract void setViewModel(@Nullable OrderPickUpViewModel viewModel);
}
