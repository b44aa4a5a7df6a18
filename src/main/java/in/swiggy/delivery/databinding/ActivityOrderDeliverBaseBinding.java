/*
 * Declares the views and bound variables of the order delivery screen: a toolbar with back button,
 * title, label and help text, an app bar, a content area, and two included sub-layouts whose
 * bindings are held as fields. Subclasses hand the views in through the constructor. The four
 * abstract setters take the view model, order actions, collect flag and offline flag, which a
 * subclass then applies to those views.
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
import android.widget.TextView;

import in.swiggy.delivery.order.upload.NameValuePair;
import in.swiggy.delivery.viewmodel.OrderDeliverViewModel;

public abstract class ActivityOrderDeliverBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backButton;
    @NonNull
    public final FragmentOrderDeliverBinding fragmentOrderDeliver;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView orderHelpText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final FragmentReachDetailsBinding fragmentReachDetails;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final ConstraintLayout toolbarLayout;

    /**
     * Values most recently handed to the setters; the binding pass reads them from these fields
     * rather than taking them as arguments.
     */
    protected OrderDeliverViewModel viewModel;
    protected NameValuePair orderActions;
    protected Boolean collectEnabled;
    protected boolean offline;

    protected ActivityOrderDeliverBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView backButton
            , FragmentOrderDeliverBinding fragmentOrderDeliver
            , ConstraintLayout contentLayout
            , TextView orderHelpText
            , TextView titleText
            , AppBarLayout appBar
            , FragmentReachDetailsBinding fragmentReachDetails
            , TextView labelText
            , ConstraintLayout toolbarLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.fragmentOrderDeliver = fragmentOrderDeliver;
        // Each included binding is registered as a child right after its field is assigned, so the
        // include's rebind requests are routed through this binding.
        setContainedBinding(this.fragmentOrderDeliver);
        this.contentLayout = contentLayout;
        this.orderHelpText = orderHelpText;
        this.titleText = titleText;
        this.appBar = appBar;
        this.fragmentReachDetails = fragmentReachDetails;
        setContainedBinding(this.fragmentReachDetails);
        this.labelText = labelText;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * In ActivityOrderDeliverBinding each of these setters stores its value, marks a dirty bit and
     * schedules a rebind.
     */
    public abstract void setViewModel(@Nullable OrderDeliverViewModel viewModel);

    public abstract void setOrderActions(@Nullable NameValuePair orderActions);

    public abstract void setCollectEnabled(@Nullable Boolean collectEnabled);

    public abstract void setOffline(boolean offline);

}
