/*
 * Holds the view references and bound variables of an order's arrive-details screen, and leaves
 * the binding logic to a subclass. The constructor receives each view already resolved from the
 * inflated root and stores it in a public final field, so callers reach views directly without
 * looking them up. Data enters only through the five abstract setters, and the subclass decides
 * how a stored value becomes a view update.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.order.upload.NameValuePair;

/**
 * Base binding of the fragment_arrive_details layout: restaurant and customer details, the order
 * items and the action buttons of an order. OrderDetailsBinding binds them to a DeliveryOrder, the
 * instruction callbacks and the showActions, showDetails and showRefund flags.
 */
public abstract class ArriveDetailsFragmentBinding extends ViewDataBinding {
    /**
     * Each view field below is set once in the constructor and never reassigned, so holders may
     * keep these references for the life of the binding.
     */
    @NonNull
    public final TextView primaryAction;
    @NonNull
    public final TextView refundAction;
    @NonNull
    public final TextView collectAmount;
    @NonNull
    public final TextView customerAddress;
    @NonNull
    public final TextView customerDetailsLabel;
    @NonNull
    public final TextView customerLandmark;
    @NonNull
    public final ImageView customerMarker;
    @NonNull
    public final TextView customerName;
    @NonNull
    public final TextView secondaryAction;
    @NonNull
    public final TextView firstMile;
    /**
     * No setter here takes a list, so whatever fills itemsRecycler has to be attached through this
     * field rather than through a bound variable.
     */
    @NonNull
    public final RecyclerView itemsRecycler;
    @NonNull
    public final TextView labelCollect;
    @NonNull
    public final TextView labelFirstMile;
    @NonNull
    public final TextView labelLandmarkCustomer;
    @NonNull
    public final TextView labelLastMile;
    @NonNull
    public final TextView labelPay;
    @NonNull
    public final TextView lastMile;
    @NonNull
    public final TextView itemsLabel;
    @NonNull
    public final TextView payAmount;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final ImageView restaurantMarker;
    @NonNull
    public final TextView restaurantName;
    @NonNull
    public final TextView restaurantAddress;

    /**
     * The bound variables are protected so the implementing subclass can read them when it updates
     * views; both object variables may be null, for example before their setters first run.
     */
    @Nullable
    protected NameValuePair callbacks;
    @Nullable
    protected DeliveryOrder order;
    /**
     * The three flags read false until their setters run, because Java defaults boolean fields to
     * false.
     */
    protected boolean showActions;
    protected boolean showDetails;
    protected boolean showRefund;

    /**
     * The arguments are matched purely by position, and most of them are TextViews, so swapping
     * two of them still compiles but wires the wrong view to a field; keep this order in step with
     * the assignments below.
     */
    protected ArriveDetailsFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView primaryAction,
            TextView refundAction,
            TextView collectAmount,
            TextView customerAddress,
            TextView customerDetailsLabel,
            TextView customerLandmark,
            ImageView customerMarker,
            TextView customerName,
            TextView secondaryAction,
            TextView firstMile,
            RecyclerView itemsRecycler,
            TextView labelCollect,
            TextView labelFirstMile,
            TextView labelLandmarkCustomer,
            TextView labelLastMile,
            TextView labelPay,
            TextView lastMile,
            TextView itemsLabel,
            TextView payAmount,
            NestedScrollView scrollView,
            ImageView restaurantMarker,
            TextView restaurantName,
            TextView restaurantAddress) {
        // _localFieldCount goes to ViewDataBinding, which sizes its table of observed local fields
        // from it, so it must match the number of observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryAction = primaryAction;
        this.refundAction = refundAction;
        this.collectAmount = collectAmount;
        this.customerAddress = customerAddress;
        this.customerDetailsLabel = customerDetailsLabel;
        this.customerLandmark = customerLandmark;
        this.customerMarker = customerMarker;
        this.customerName = customerName;
        this.secondaryAction = secondaryAction;
        this.firstMile = firstMile;
        this.itemsRecycler = itemsRecycler;
        this.labelCollect = labelCollect;
        this.labelFirstMile = labelFirstMile;
        this.labelLandmarkCustomer = labelLandmarkCustomer;
        this.labelLastMile = labelLastMile;
        this.labelPay = labelPay;
        this.lastMile = lastMile;
        this.itemsLabel = itemsLabel;
        this.payAmount = payAmount;
        this.scrollView = scrollView;
        this.restaurantMarker = restaurantMarker;
        this.restaurantName = restaurantName;
        this.restaurantAddress = restaurantAddress;
    }

    /**
     * Only the subclass controls how a new value is stored and when the views refresh, so callers
     * should use these setters instead of writing the protected fields.
     */
    public abstract void setCallbacks(@Nullable NameValuePair callbacks);

    public abstract void setOrder(@Nullable DeliveryOrder order);

    public abstract void setShowActions(boolean showActions);

    public abstract void setShowDetails(boolean showDetails);

    public abstract void setShowRefund(boolean showRefund);
}
