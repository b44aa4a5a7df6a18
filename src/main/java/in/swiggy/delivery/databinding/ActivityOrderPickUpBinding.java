/*
 * Declares the typed view handles and bindable values for the order pick-up screen, on top of the
 * Android data binding base class. The constructor stores each view passed in and marks the two
 * included layout bindings as contained by this one. A subclass supplies the four setters, which
 * decide how a new value reaches the views.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.order.upload.NameValuePair;
import in.swiggy.delivery.viewmodel.OrderPickUpViewModel;

public abstract class ActivityOrderPickUpBinding extends ViewDataBinding {

    /**
     * Last values given to the setters; the concrete binding copies them into locals at the start
     * of each binding pass.
     */
    protected OrderPickUpViewModel viewModel;
    protected boolean arrived;
    protected boolean pickedUp;
    protected NameValuePair interactionHandler;
    /**
     * The included layouts are held as bindings, not views; their root views are reached through
     * getRoot().
     */
    @NonNull
    public final ArriveDetailsFragmentBinding arriveDetails;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView distanceText;
    @NonNull
    public final TextView orderIdText;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final OrderPickUpFragmentBinding orderPickUp;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * localFieldCount tells the base class how many observed fields to track; the views arrive
     * already located from the inflated layout.
     */
    protected ActivityOrderPickUpBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ArriveDetailsFragmentBinding arriveDetails
        , ImageView backImage
        , ConstraintLayout toolbarLayout
        , TextView priceText
        , TextView timeText
        , LinearLayout contentLayout
        , TextView distanceText
        , TextView orderIdText
        , AppBarLayout appBarLayout
        , OrderPickUpFragmentBinding orderPickUp
        , TextView titleText
        , ConstraintLayout bottomLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.arriveDetails = arriveDetails;
        // Links the included binding to this one as its container; orderPickUp is linked the same
        // way below.
        setContainedBinding(this.arriveDetails);
        this.backImage = backImage;
        this.toolbarLayout = toolbarLayout;
        this.priceText = priceText;
        this.timeText = timeText;
        this.contentLayout = contentLayout;
        this.distanceText = distanceText;
        this.orderIdText = orderIdText;
        this.appBarLayout = appBarLayout;
        this.orderPickUp = orderPickUp;
        setContainedBinding(this.orderPickUp);
        this.titleText = titleText;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Each setter only declares the variable here; the concrete binding chooses its dirty bit and
     * which views it refreshes.
     */
    public abstract void setInteractionHandler(@Nullable NameValuePair interactionHandler);

    public abstract void setViewModel(@Nullable OrderPickUpViewModel viewModel);

    public abstract void setArrived(boolean arrived);

    public abstract void setPickedUp(boolean pickedUp);

}
