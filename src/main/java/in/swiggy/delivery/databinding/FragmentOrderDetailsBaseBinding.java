/*
 * Holds typed references to the views of an order details layout: amounts, distances, area and
 * restaurant texts, a status seek bar, and timeline labels with their time texts. It also declares
 * one OrderDetailsViewModel variable that a concrete subclass binds. The constructor takes
 * thirty-seven views already resolved from the layout and hands the binding component, root and
 * local field count to ViewDataBinding. It then keeps each view in a final public field. The model
 * lives in a protected field for the subclass's setter and binding code, and this class never
 * reads it or updates a view.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.OrderDetailsViewModel;

/**
 * Base binding of the fragment_order_details layout, a past order in the order history: amounts,
 * distances, the restaurant and the timeline of assigned, arrived, picked-up and delivered times.
 * FragmentOrderDetailsBinding binds it to the OrderDetailsViewModel set through setModel; the
 * timeline is filled by OrderDetailsFragment.
 */
public abstract class FragmentOrderDetailsBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView netAmount;
    @NonNull
    public final TextView bonus;
    @NonNull
    public final TextView timeAgo;
    @NonNull
    public final RelativeLayout details;
    @NonNull
    public final TextView distanceKm;
    /**
     * Declared as a plain View, so only View methods such as setVisibility are available through
     * this field without a cast.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final TextView surge;
    @NonNull
    public final TextView timelineHeader;
    @NonNull
    public final TextView roadDistance;
    @NonNull
    public final TextView lastMileLabel;
    @NonNull
    public final TextView areaName;
    @NonNull
    public final TextView locationLabel;
    @NonNull
    public final TextView orderId;
    @NonNull
    public final TextView orderIdLabel;
    /**
     * An AppCompatSeekBar, a SeekBar subclass, so code sets its position as a progress value
     * between 0 and its max rather than as text.
     */
    @NonNull
    public final AppCompatSeekBar statusProgress;
    @NonNull
    public final LinearLayout timelineContainer;
    @NonNull
    public final TextView tip;
    @NonNull
    public final LinearLayout payoutsContainer;
    @NonNull
    public final TextView restaurantLabel;
    @NonNull
    public final TextView restaurantName;
    /**
     * An ImageView rather than a TextView, so the symbol cannot be changed through setText.
     */
    @NonNull
    public final ImageView rupeeSymbol;
    @NonNull
    public final TextView orderLabel;
    @NonNull
    public final LinearLayout tags;
    @NonNull
    public final TextView task1;
    @NonNull
    public final TextView arrivedLabel;
    @NonNull
    public final TextView pickedUpLabel;
    @NonNull
    public final TextView deliveredLabel;
    @NonNull
    public final TextView assignedTimeText;
    @NonNull
    public final TextView arrivedTimeText;
    @NonNull
    public final TextView pickedUpTimeText;
    @NonNull
    public final TextView deliveredTimeText;
    /**
     * A LinearLayout exposed next to tasksTimes. The individual label and time TextViews are also
     * exposed as their own fields, so code can update one of them without walking either
     * container.
     */
    @NonNull
    public final LinearLayout tasks;
    @NonNull
    public final LinearLayout tasksTimes;
    @NonNull
    public final TextView ticker;
    @NonNull
    public final TextView totalDistanceLabel;
    @NonNull
    public final TextView duration;
    @NonNull
    public final TextView durationLabel;

    /**
     * Nullable: null is an accepted value, so the subclass's binding code must handle a missing
     * model.
     */
    @Nullable
    protected OrderDetailsViewModel model;

    /**
     * Parameters arrive in the same order as the field assignments below. Most are TextViews, so a
     * subclass that passes two out of order still compiles but shows data in the wrong places.
     */
    protected FragmentOrderDetailsBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView netAmount,
            TextView bonus,
            TextView timeAgo,
            RelativeLayout details,
            TextView distanceKm,
            View divider,
            TextView surge,
            TextView timelineHeader,
            TextView roadDistance,
            TextView lastMileLabel,
            TextView areaName,
            TextView locationLabel,
            TextView orderId,
            TextView orderIdLabel,
            AppCompatSeekBar statusProgress,
            LinearLayout timelineContainer,
            TextView tip,
            LinearLayout payoutsContainer,
            TextView restaurantLabel,
            TextView restaurantName,
            ImageView rupeeSymbol,
            TextView orderLabel,
            LinearLayout tags,
            TextView task1,
            TextView arrivedLabel,
            TextView pickedUpLabel,
            TextView deliveredLabel,
            TextView assignedTimeText,
            TextView arrivedTimeText,
            TextView pickedUpTimeText,
            TextView deliveredTimeText,
            LinearLayout tasks,
            LinearLayout tasksTimes,
            TextView ticker,
            TextView totalDistanceLabel,
            TextView duration,
            TextView durationLabel) {
        // Java requires this call to come first. The local field count tells ViewDataBinding how
        // many observable fields the subclass watches for changes.
        super(_bindingComponent, _root, _localFieldCount);
        this.netAmount = netAmount;
        this.bonus = bonus;
        this.timeAgo = timeAgo;
        this.details = details;
        this.distanceKm = distanceKm;
        this.divider = divider;
        this.surge = surge;
        this.timelineHeader = timelineHeader;
        this.roadDistance = roadDistance;
        this.lastMileLabel = lastMileLabel;
        this.areaName = areaName;
        this.locationLabel = locationLabel;
        this.orderId = orderId;
        this.orderIdLabel = orderIdLabel;
        this.statusProgress = statusProgress;
        this.timelineContainer = timelineContainer;
        this.tip = tip;
        this.payoutsContainer = payoutsContainer;
        this.restaurantLabel = restaurantLabel;
        this.restaurantName = restaurantName;
        this.rupeeSymbol = rupeeSymbol;
        this.orderLabel = orderLabel;
        this.tags = tags;
        this.task1 = task1;
        this.arrivedLabel = arrivedLabel;
        this.pickedUpLabel = pickedUpLabel;
        this.deliveredLabel = deliveredLabel;
        this.assignedTimeText = assignedTimeText;
        this.arrivedTimeText = arrivedTimeText;
        this.pickedUpTimeText = pickedUpTimeText;
        this.deliveredTimeText = deliveredTimeText;
        this.tasks = tasks;
        this.tasksTimes = tasksTimes;
        this.ticker = ticker;
        this.totalDistanceLabel = totalDistanceLabel;
        this.duration = duration;
        this.durationLabel = durationLabel;
    }

    /**
     * Abstract, so the concrete subclass defines how the model is stored and how the views
     * refresh; null may be passed.
     */
    public abstract void setModel(@Nullable OrderDetailsViewModel model);
}
