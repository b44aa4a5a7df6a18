/*
 * Holds the view references of the new order request screen and the view model that drives it,
 * with setModel left for a subclass to implement. All 43 views, from the toolbar and order card to
 * the reject timer, distance details and lists, are handed in resolved by the constructor and kept
 * in public final fields. Callers reach views through these fields, and data flows in only through
 * setModel.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.NewOrderRequestViewModel;

/**
 * Base binding of the fragment_new_order layout, the new order request with its distance payout
 * details. NewOrderRequestBinding binds it to the NewOrderRequestViewModel set through setModel;
 * the payout rules list and the two toggle arrows are handled by the fragment.
 */
public abstract class DataBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView addressLabel;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ImageView caution;
    /**
     * The reject-timer views are not next to each other: rejectTimerProgressBar sits near the end
     * beside timerBgProgressbar, so check both places when changing the timer.
     */
    @NonNull
    public final TextView rejectTimerTextView;
    @NonNull
    public final RelativeLayout rejectTimerView;
    @NonNull
    public final TextView statusTextView;
    @NonNull
    public final TextView customerAddressTextView;
    @NonNull
    public final TextView defaultTextIncentives;
    @NonNull
    public final ImageView deliveryLabel;
    /**
     * deviderLine and divider are separate fields typed as plain View, so only View methods such
     * as setVisibility apply without a cast. Keep the spelling deviderLine when referring to it.
     */
    @NonNull
    public final View deviderLine;
    @NonNull
    public final TextView distanceTextView;
    @NonNull
    public final ConstraintLayout distanceDetailInfo;
    /**
     * No setter here covers detailsArrow or ordersArrow, so any change to their image or rotation
     * has to be made on these fields directly.
     */
    @NonNull
    public final ImageView detailsArrow;
    @NonNull
    public final TextView distanceLabel;
    @NonNull
    public final RelativeLayout distanceValue;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView ordersArrow;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView infoTextView;
    @NonNull
    public final RelativeLayout noIncentivesView;
    @NonNull
    public final ImageView label;
    @NonNull
    public final LinearLayout newRequestView;
    @NonNull
    public final LinearLayout orderDetails;
    @NonNull
    public final CardView orderCardView;
    /**
     * setModel takes only the view model, so recyclerView's adapter and items have to be attached
     * through this field.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout deductionsLayout;
    @NonNull
    public final TextView penaltyText;
    @NonNull
    public final TextView rejectButton;
    @NonNull
    public final RelativeLayout rejectScreenView;
    @NonNull
    public final TextView orderIdTextView;
    @NonNull
    public final LinearLayout restaurantDetailsView;
    @NonNull
    public final TextView restaurantLabel;
    @NonNull
    public final TextView restaurantNameTextView;
    /**
     * textView10 and textView12 keep their numeric names. Their places in the constructor order,
     * between restaurantNameTextView and the mile text views, are the only clue to where they sit
     * in the layout.
     */
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView firstMileTextView;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final TextView lastMileTextView;
    @NonNull
    public final TextView tickerTextView;
    @NonNull
    public final TextView incentiveTextView;
    @NonNull
    public final TextView timeLabel;
    /**
     * timerBgProgressbar and rejectTimerProgressBar differ in the case of "bar" and share a type,
     * so mixing them up still compiles but drives the wrong bar.
     */
    @NonNull
    public final ProgressBar timerBgProgressbar;
    @NonNull
    public final ProgressBar rejectTimerProgressBar;
    @NonNull
    public final Toolbar toolbar;

    /**
     * viewModel is null until setModel runs. The setter's name differs from this field's name, so
     * search for both when tracing where the model is read.
     */
    @Nullable
    protected NewOrderRequestViewModel viewModel;

    /**
     * Forty-three view arguments follow the three base ones and are matched purely by position.
     * Several runs share a type (TextView, ImageView, RelativeLayout, LinearLayout), so reordering
     * within them still compiles but binds views to the wrong fields.
     */
    protected DataBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView addressLabel,
            ImageView closeIcon,
            ImageView caution,
            TextView rejectTimerTextView,
            RelativeLayout rejectTimerView,
            TextView statusTextView,
            TextView customerAddressTextView,
            TextView defaultTextIncentives,
            ImageView deliveryLabel,
            View deviderLine,
            TextView distanceTextView,
            ConstraintLayout distanceDetailInfo,
            ImageView detailsArrow,
            TextView distanceLabel,
            RelativeLayout distanceValue,
            View divider,
            ImageView ordersArrow,
            ImageView imageView,
            TextView infoTextView,
            RelativeLayout noIncentivesView,
            ImageView label,
            LinearLayout newRequestView,
            LinearLayout orderDetails,
            CardView orderCardView,
            RecyclerView recyclerView,
            LinearLayout deductionsLayout,
            TextView penaltyText,
            TextView rejectButton,
            RelativeLayout rejectScreenView,
            TextView orderIdTextView,
            LinearLayout restaurantDetailsView,
            TextView restaurantLabel,
            TextView restaurantNameTextView,
            TextView textView10,
            TextView firstMileTextView,
            TextView textView12,
            TextView lastMileTextView,
            TextView tickerTextView,
            TextView incentiveTextView,
            TextView timeLabel,
            ProgressBar timerBgProgressbar,
            ProgressBar rejectTimerProgressBar,
            Toolbar toolbar) {
        // _localFieldCount sizes ViewDataBinding's tracking of observable local fields and must
        // match what the subclass observes.
        super(_bindingComponent, _root, _localFieldCount);
        this.addressLabel = addressLabel;
        this.closeIcon = closeIcon;
        this.caution = caution;
        this.rejectTimerTextView = rejectTimerTextView;
        this.rejectTimerView = rejectTimerView;
        this.statusTextView = statusTextView;
        this.customerAddressTextView = customerAddressTextView;
        this.defaultTextIncentives = defaultTextIncentives;
        this.deliveryLabel = deliveryLabel;
        this.deviderLine = deviderLine;
        this.distanceTextView = distanceTextView;
        this.distanceDetailInfo = distanceDetailInfo;
        this.detailsArrow = detailsArrow;
        this.distanceLabel = distanceLabel;
        this.distanceValue = distanceValue;
        this.divider = divider;
        this.ordersArrow = ordersArrow;
        this.imageView = imageView;
        this.infoTextView = infoTextView;
        this.noIncentivesView = noIncentivesView;
        this.label = label;
        this.newRequestView = newRequestView;
        this.orderDetails = orderDetails;
        this.orderCardView = orderCardView;
        this.recyclerView = recyclerView;
        this.deductionsLayout = deductionsLayout;
        this.penaltyText = penaltyText;
        this.rejectButton = rejectButton;
        this.rejectScreenView = rejectScreenView;
        this.orderIdTextView = orderIdTextView;
        this.restaurantDetailsView = restaurantDetailsView;
        this.restaurantLabel = restaurantLabel;
        this.restaurantNameTextView = restaurantNameTextView;
        this.textView10 = textView10;
        this.firstMileTextView = firstMileTextView;
        this.textView12 = textView12;
        this.lastMileTextView = lastMileTextView;
        this.tickerTextView = tickerTextView;
        this.incentiveTextView = incentiveTextView;
        this.timeLabel = timeLabel;
        this.timerBgProgressbar = timerBgProgressbar;
        this.rejectTimerProgressBar = rejectTimerProgressBar;
        this.toolbar = toolbar;
    }

    /**
     * setModel is the only way to pass data into this screen. The parameter is marked nullable, so
     * implementations must cope with the model being cleared.
     */
    public abstract void setModel(@Nullable NewOrderRequestViewModel model);
}
