/*
 * Holds typed references to the views of the batch order home screen, so screen code reaches them
 * without lookups, and a slot for the view model that drives them. The views are handed in once
 * through the protected constructor and stay fixed because the fields are final. The model
 * reference starts null and is supplied later through the abstract setter.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.BatchOrderViewModel;

/**
 * Base binding of the activity_batchorder layout, the home screen for batched orders: the batch
 * list, the duty and offline cards, the drawer and the notification views. BatchOrderBindingImpl
 * binds it to the BatchOrderViewModel set through setViewModel.
 */
public abstract class ActivityBatchOrderBinding extends ViewDataBinding {
    /**
     * Each view field is final and marked non-null, so callers can use it directly without null
     * checks.
     */
    @NonNull
    public final LinearLayout fmNotification;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView offlineTitle;
    @NonNull
    public final DrawerLayout menuDrawer;
    @NonNull
    public final NavigationView menuNavigationView;
    @NonNull
    public final TextView dutyText;
    @NonNull
    public final TextView offlineInfoText;
    @NonNull
    public final RelativeLayout noBatchLayout;
    /**
     * Notification views: the outer container, its bottom part, the message text and the OK
     * action.
     */
    @NonNull
    public final LinearLayout notificationBottomContainer;
    @NonNull
    public final LinearLayout notificationContainer;
    @NonNull
    public final TextView notificationOk;
    @NonNull
    public final TextView notificationText;
    @NonNull
    public final CardView offlineCard;
    @NonNull
    public final TextView rejectTime;
    @NonNull
    public final Button dutyButton;
    @NonNull
    public final RecyclerView batchList;
    @NonNull
    public final TextView noBatchTitle;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout topNoOrderView;

    /**
     * Null until setViewModel is called; the annotation shows that a null model is allowed.
     */
    @Nullable
    protected BatchOrderViewModel mViewModel;

    /**
     * Receives views that are already inflated; _localFieldCount tells the ViewDataBinding base
     * how many observable local fields it tracks.
     */
    protected ActivityBatchOrderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            LinearLayout fmNotification,
            ImageView icon,
            TextView offlineTitle,
            DrawerLayout menuDrawer,
            NavigationView menuNavigationView,
            TextView dutyText,
            TextView offlineInfoText,
            RelativeLayout noBatchLayout,
            LinearLayout notificationBottomContainer,
            LinearLayout notificationContainer,
            TextView notificationOk,
            TextView notificationText,
            CardView offlineCard,
            TextView rejectTime,
            Button dutyButton,
            RecyclerView batchList,
            TextView noBatchTitle,
            Toolbar toolbar,
            LinearLayout topNoOrderView) {
        // The base constructor must run first in Java; it records the binding component and root
        // before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.fmNotification = fmNotification;
        this.icon = icon;
        this.offlineTitle = offlineTitle;
        this.menuDrawer = menuDrawer;
        this.menuNavigationView = menuNavigationView;
        this.dutyText = dutyText;
        this.offlineInfoText = offlineInfoText;
        this.noBatchLayout = noBatchLayout;
        this.notificationBottomContainer = notificationBottomContainer;
        this.notificationContainer = notificationContainer;
        this.notificationOk = notificationOk;
        this.notificationText = notificationText;
        this.offlineCard = offlineCard;
        this.rejectTime = rejectTime;
        this.dutyButton = dutyButton;
        this.batchList = batchList;
        this.noBatchTitle = noBatchTitle;
        this.toolbar = toolbar;
        this.topNoOrderView = topNoOrderView;
    }

    /**
     * Abstract here, so the concrete binding decides how a new or null model is stored and
     * reflected in the views.
     */
    public abstract void setViewModel(@Nullable BatchOrderViewModel viewModel);
}
