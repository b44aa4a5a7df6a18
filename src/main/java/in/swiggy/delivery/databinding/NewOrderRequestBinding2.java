/*
 * Holds typed references to the views of a new order request screen. These include restaurant and
 * customer address texts, earnings and incentive views, deduction and penalty texts, reject-screen
 * and timer views, a toolbar, and left and right button layouts. The class declares one
 * NewOrderRequestViewModel variable that a subclass binds. The constructor takes thirty-one views
 * already resolved, passes the binding component, root and local field count to ViewDataBinding,
 * and stores each view in a final public field. The model sits in a protected field for the
 * subclass, and this class never reads it or updates a view.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.NewOrderRequestViewModel;

/**
 * Base binding of the fragment_new_order_request layout, the new order request without distance
 * payout details. NewOrderRequestBinding3 binds it to the NewOrderRequestViewModel set through
 * setModel.
 */
public abstract class NewOrderRequestBinding2 extends ViewDataBinding {
    @NonNull
    public final TextView addressLabel;
    /**
     * An ImageView, so it has no text of its own; any click handling is attached by code outside
     * this class.
     */
    @NonNull
    public final ImageView detailsButton;
    @NonNull
    public final ImageView bagIcon;
    @NonNull
    public final ImageView caution;
    @NonNull
    public final TextView rejectTimerLabel;
    @NonNull
    public final RelativeLayout rejectTimerView;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView customerAddressText;
    @NonNull
    public final TextView defaultTextIncentives;
    /**
     * Despite its name this is an ImageView, not a text view.
     */
    @NonNull
    public final ImageView deliveryLabel;
    /**
     * Declared as a plain View, so only View methods such as setVisibility apply to it without a
     * cast.
     */
    @NonNull
    public final View deviderLine;
    @NonNull
    public final TextView earningsLabel;
    @NonNull
    public final RelativeLayout incentivesContainer;
    /**
     * A separate RelativeLayout from incentivesContainer, so the two can be shown or hidden
     * independently.
     */
    @NonNull
    public final RelativeLayout noIncentivesView;
    @NonNull
    public final ImageView label;
    @NonNull
    public final RelativeLayout leftButtonLayout;
    @NonNull
    public final TextView deductionsText;
    @NonNull
    public final LinearLayout deductionsLayout;
    @NonNull
    public final TextView penaltyText;
    @NonNull
    public final TextView showRejectButton;
    @NonNull
    public final RelativeLayout rejectScreenLayout;
    @NonNull
    public final TextView orderIdText;
    @NonNull
    public final LinearLayout rightButtonLayout;
    @NonNull
    public final TextView restaurantLabel;
    @NonNull
    public final TextView restaurantNameText;
    @NonNull
    public final ImageView rupee;
    @NonNull
    public final TextView tickerView;
    /**
     * A ProgressBar, so any value set on it is clamped to its own min and max. It is a separate
     * view from rejectTimerProgressBar below, so updating one leaves the other unchanged.
     */
    @NonNull
    public final ProgressBar timerBgProgressbar;
    @NonNull
    public final ProgressBar rejectTimerProgressBar;
    /**
     * The support-library Toolbar, not the framework one, so an AppCompat activity installs it
     * with setSupportActionBar.
     */
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView totalLabel;

    /**
     * Nullable: null is an accepted value, so the subclass's binding code must handle a missing
     * model.
     */
    @Nullable
    protected NewOrderRequestViewModel model;

    /**
     * Parameters arrive in the same order as the assignments below. Many share the TextView,
     * ImageView or RelativeLayout type, so a subclass that swaps two of the same type still
     * compiles but binds the wrong views.
     */
    protected NewOrderRequestBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView addressLabel,
            ImageView detailsButton,
            ImageView bagIcon,
            ImageView caution,
            TextView rejectTimerLabel,
            RelativeLayout rejectTimerView,
            TextView statusText,
            TextView customerAddressText,
            TextView defaultTextIncentives,
            ImageView deliveryLabel,
            View deviderLine,
            TextView earningsLabel,
            RelativeLayout incentivesContainer,
            RelativeLayout noIncentivesView,
            ImageView label,
            RelativeLayout leftButtonLayout,
            TextView deductionsText,
            LinearLayout deductionsLayout,
            TextView penaltyText,
            TextView showRejectButton,
            RelativeLayout rejectScreenLayout,
            TextView orderIdText,
            LinearLayout rightButtonLayout,
            TextView restaurantLabel,
            TextView restaurantNameText,
            ImageView rupee,
            TextView tickerView,
            ProgressBar timerBgProgressbar,
            ProgressBar rejectTimerProgressBar,
            Toolbar toolbar,
            TextView totalLabel) {
        // Java requires this call to come first. The local field count tells ViewDataBinding how
        // many observable fields the subclass watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.addressLabel = addressLabel;
        this.detailsButton = detailsButton;
        this.bagIcon = bagIcon;
        this.caution = caution;
        this.rejectTimerLabel = rejectTimerLabel;
        this.rejectTimerView = rejectTimerView;
        this.statusText = statusText;
        this.customerAddressText = customerAddressText;
        this.defaultTextIncentives = defaultTextIncentives;
        this.deliveryLabel = deliveryLabel;
        this.deviderLine = deviderLine;
        this.earningsLabel = earningsLabel;
        this.incentivesContainer = incentivesContainer;
        this.noIncentivesView = noIncentivesView;
        this.label = label;
        this.leftButtonLayout = leftButtonLayout;
        this.deductionsText = deductionsText;
        this.deductionsLayout = deductionsLayout;
        this.penaltyText = penaltyText;
        this.showRejectButton = showRejectButton;
        this.rejectScreenLayout = rejectScreenLayout;
        this.orderIdText = orderIdText;
        this.rightButtonLayout = rightButtonLayout;
        this.restaurantLabel = restaurantLabel;
        this.restaurantNameText = restaurantNameText;
        this.rupee = rupee;
        this.tickerView = tickerView;
        this.timerBgProgressbar = timerBgProgressbar;
        this.rejectTimerProgressBar = rejectTimerProgressBar;
        this.toolbar = toolbar;
        this.totalLabel = totalLabel;
    }

    /**
     * Abstract, so the concrete subclass defines how the model is stored and how the screen
     * refreshes; null may be passed.
     */
    public abstract void setModel(@Nullable NewOrderRequestViewModel model);
}
