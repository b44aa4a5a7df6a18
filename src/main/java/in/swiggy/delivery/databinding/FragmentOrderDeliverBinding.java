/*
 * Holds typed references to the views of an order delivery layout and declares three variables
 * that a concrete subclass binds: the order actions, a DeliveryOrder and an offline flag. The
 * constructor receives every view already resolved. It hands the binding component, root and local
 * field count to ViewDataBinding, then keeps each view in a final public field so callers reach it
 * without findViewById. The three variables sit in protected fields where the subclass's setters
 * and binding code can store and read them. This class itself never reads them or updates a view.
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
import android.widget.TextView;

import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.order.upload.NameValuePair;

/**
 * Base binding of the fragment_order_deliver layout, the delivery pane of an order: restaurant and
 * customer details, the amount to collect, the item list and the instructions. OrderDeliveryInfoBinding
 * binds it to a DeliveryOrder, the order actions and the offline flag.
 */
public abstract class FragmentOrderDeliverBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionButton;
    @NonNull
    public final TextView collectAmountText;
    @NonNull
    public final TextView customerAddressText;
    @NonNull
    public final TextView noInstructionsText;
    @NonNull
    public final TextView landmarkText;
    @NonNull
    public final ImageView customerMarker;
    @NonNull
    public final TextView customerNameText;
    @NonNull
    public final TextView deliveredCta;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final LinearLayout instructions;
    @NonNull
    public final LinearLayout instructionsContainer;
    /**
     * Despite its label-like name this is a RecyclerView, so its rows are filled through an
     * adapter set on it, not through setText.
     */
    @NonNull
    public final RecyclerView instructionsLabel;
    @NonNull
    public final TextView labelCollect;
    @NonNull
    public final TextView labelLandmarkCustomer;
    @NonNull
    public final TextView labelLastMile;
    @NonNull
    public final TextView distanceText;
    @NonNull
    public final TextView orderDetailsLabel;
    @NonNull
    public final TextView restaurantAddressText;
    @NonNull
    public final TextView restaurantDetailsLabel;
    @NonNull
    public final ImageView restaurantMarker;
    @NonNull
    public final TextView restaurantNameText;

    /**
     * Nullable like order: null is an accepted value, so the subclass's binding code has to cope
     * with it.
     */
    @Nullable
    protected NameValuePair orderActions;
    @Nullable
    protected DeliveryOrder order;
    /**
     * A primitive, so it reads false until setOffline is called and, unlike the two object
     * variables, can never be null.
     */
    protected boolean offline;

    /**
     * Views arrive in the same order as the assignments below. Most are TextViews, so a subclass
     * that passes two of them swapped still compiles but wires data to the wrong views.
     */
    protected FragmentOrderDeliverBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView actionButton,
            TextView collectAmountText,
            TextView customerAddressText,
            TextView noInstructionsText,
            TextView landmarkText,
            ImageView customerMarker,
            TextView customerNameText,
            TextView deliveredCta,
            TextView confirmButton,
            LinearLayout instructions,
            LinearLayout instructionsContainer,
            RecyclerView instructionsLabel,
            TextView labelCollect,
            TextView labelLandmarkCustomer,
            TextView labelLastMile,
            TextView distanceText,
            TextView orderDetailsLabel,
            TextView restaurantAddressText,
            TextView restaurantDetailsLabel,
            ImageView restaurantMarker,
            TextView restaurantNameText) {
        // Java requires this call to come first. The local field count tells ViewDataBinding how
        // many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.collectAmountText = collectAmountText;
        this.customerAddressText = customerAddressText;
        this.noInstructionsText = noInstructionsText;
        this.landmarkText = landmarkText;
        this.customerMarker = customerMarker;
        this.customerNameText = customerNameText;
        this.deliveredCta = deliveredCta;
        this.confirmButton = confirmButton;
        this.instructions = instructions;
        this.instructionsContainer = instructionsContainer;
        this.instructionsLabel = instructionsLabel;
        this.labelCollect = labelCollect;
        this.labelLandmarkCustomer = labelLandmarkCustomer;
        this.labelLastMile = labelLastMile;
        this.distanceText = distanceText;
        this.orderDetailsLabel = orderDetailsLabel;
        this.restaurantAddressText = restaurantAddressText;
        this.restaurantDetailsLabel = restaurantDetailsLabel;
        this.restaurantMarker = restaurantMarker;
        this.restaurantNameText = restaurantNameText;
    }

    /**
     * Abstract, so each concrete subclass decides how storing the actions leads to a rebind;
     * callers may pass null.
     */
    public abstract void setOrderActions(@Nullable NameValuePair orderActions);

    public abstract void setOrder(@Nullable DeliveryOrder order);

    public abstract void setOffline(boolean offline);
}
