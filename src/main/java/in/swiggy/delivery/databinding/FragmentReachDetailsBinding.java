/*
 * Holds typed references to the views of a layout with order, restaurant and customer details, a
 * navigate button, a next button, an item list and a reached button. It declares three variables
 * that a concrete subclass binds: instruction pairs, a DeliveryOrder and an enabled flag. The
 * constructor takes the views already resolved and passes the binding component, root and local
 * field count to ViewDataBinding. It then stores each view in a final public field. The variables
 * sit in protected fields for the subclass's setters and binding code, and nothing here reads
 * them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.order.upload.NameValuePair;

/**
 * Base binding of the fragment_reach_details layout, shown while the delivery partner heads to the
 * customer: order, restaurant and customer details, the item list and the reached button.
 * OrderDetailsBinding2 binds it to a DeliveryOrder, the instructions and the enabled flag.
 */
public abstract class FragmentReachDetailsBinding extends ViewDataBinding {
    @NonNull
    public final TextView reachedButton;
    @NonNull
    public final TextView collectAmountText;
    @NonNull
    public final ImageView customerMarkerIcon;
    @NonNull
    public final TextView navigateButton;
    @NonNull
    public final TextView lastMileText;
    @NonNull
    public final LinearLayout instructions;
    /**
     * A RecyclerView, so its items appear through an adapter set on this view rather than through
     * setText.
     */
    @NonNull
    public final RecyclerView itemsLayout;
    @NonNull
    public final TextView labelCollect;
    @NonNull
    public final TextView labelLandmark;
    @NonNull
    public final TextView labelLastMile;
    @NonNull
    public final TextView landmarkText;
    @NonNull
    public final TextView orderDetailsLabel;
    /**
     * Despite its label-like name this is a NestedScrollView, a scrolling container, not a text
     * view.
     */
    @NonNull
    public final NestedScrollView customerLabel;
    @NonNull
    public final TextView nextButton;
    @NonNull
    public final TextView restaurantAddressText;
    @NonNull
    public final TextView restaurantDetailsLabel;
    @NonNull
    public final ImageView restaurantMarker;
    @NonNull
    public final TextView restaurantNameText;
    @NonNull
    public final TextView customerNameText;
    @NonNull
    public final TextView formattedAddressText;

    /**
     * Uses the same NameValuePair type that the delivery layout's binding uses for its order
     * actions, here under a different name; null is accepted.
     */
    @Nullable
    protected NameValuePair instructionsViewModel;
    @Nullable
    protected DeliveryOrder order;
    /**
     * A primitive boolean, so it reads false until setEnabledFlag is called and can never be null.
     */
    protected boolean enabledFlag;

    /**
     * Parameter order must match the assignments below. Most parameters are TextViews, so a
     * mixed-up call still compiles but binds the wrong views.
     */
    protected FragmentReachDetailsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView reachedButton,
            TextView collectAmountText,
            ImageView customerMarkerIcon,
            TextView navigateButton,
            TextView lastMileText,
            LinearLayout instructions,
            RecyclerView itemsLayout,
            TextView labelCollect,
            TextView labelLandmark,
            TextView labelLastMile,
            TextView landmarkText,
            TextView orderDetailsLabel,
            NestedScrollView customerLabel,
            TextView nextButton,
            TextView restaurantAddressText,
            TextView restaurantDetailsLabel,
            ImageView restaurantMarker,
            TextView restaurantNameText,
            TextView customerNameText,
            TextView formattedAddressText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reachedButton = reachedButton;
        this.collectAmountText = collectAmountText;
        this.customerMarkerIcon = customerMarkerIcon;
        this.navigateButton = navigateButton;
        this.lastMileText = lastMileText;
        this.instructions = instructions;
        this.itemsLayout = itemsLayout;
        this.labelCollect = labelCollect;
        this.labelLandmark = labelLandmark;
        this.labelLastMile = labelLastMile;
        this.landmarkText = landmarkText;
        this.orderDetailsLabel = orderDetailsLabel;
        this.customerLabel = customerLabel;
        this.nextButton = nextButton;
        this.restaurantAddressText = restaurantAddressText;
        this.restaurantDetailsLabel = restaurantDetailsLabel;
        this.restaurantMarker = restaurantMarker;
        this.restaurantNameText = restaurantNameText;
        this.customerNameText = customerNameText;
        this.formattedAddressText = formattedAddressText;
    }

    public abstract void setInstructionsViewModel(@Nullable NameValuePair instructionsViewModel);

    public abstract void setOrder(@Nullable DeliveryOrder order);

    /**
     * Takes a primitive, so callers cannot clear it with null the way they can clear the other two
     * variables.
     */
    public abstract void setEnabledFlag(boolean enabledFlag);
}
