/*
 * Declares the views of the orders home screen and its view-model slot, and defers all
 * value-to-view logic to a concrete subclass. The protected constructor receives the root view,
 * the watched-field count and each view in a fixed order, and stores every view in a public final
 * field. The activity reaches any view through these fields. The model enters only through the
 * abstract setViewModel.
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

import in.swiggy.delivery.viewmodel.OrdersViewModel;

/**
 * Base binding of the orders_activity layout, the home screen with the order list, the duty and
 * status cards, the drawer and the notification views. OrdersActivityBinding2 binds it to the
 * OrdersViewModel set through setViewModel.
 */
public abstract class OrdersActivityBinding extends ViewDataBinding {
    /**
     * The drawer, toolbar, navigation view and order list are all held as final fields. Their
     * references never change after construction, though their contents and visibility can.
     */
    @NonNull
    public final DrawerLayout drawer;
    @NonNull
    public final LinearLayout fmNotification;
    @NonNull
    public final LinearLayout statusLayout;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final NavigationView navigationView;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final RelativeLayout orderInfoLayout;
    @NonNull
    public final LinearLayout notificationBottomContainer;
    @NonNull
    public final LinearLayout notificationContainer;
    @NonNull
    public final TextView notificationOk;
    @NonNull
    public final TextView notificationText;
    /**
     * orderCard is a CardView. actionButton on the next lines is a Button distinct from the one in
     * the order screen binding, since each binding has its own view instances.
     */
    @NonNull
    public final CardView orderCard;
    @NonNull
    public final TextView rejectTime;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final RecyclerView ordersRecycler;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout topNoOrderView;

    /**
     * Protected and nullable: it is null until a model is stored, so any reading code must guard
     * against null.
     */
    @Nullable
    protected OrdersViewModel viewModel;

    /**
     * Positional parameters, with many TextViews and LinearLayouts of the same type. Keep the
     * order identical to the subclass's call, or views land in the wrong fields without a compile
     * error.
     */
    protected OrdersActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            DrawerLayout drawer,
            LinearLayout fmNotification,
            LinearLayout statusLayout,
            ImageView icon,
            TextView statusText,
            NavigationView navigationView,
            TextView messageText,
            TextView noticeText,
            RelativeLayout orderInfoLayout,
            LinearLayout notificationBottomContainer,
            LinearLayout notificationContainer,
            TextView notificationOk,
            TextView notificationText,
            CardView orderCard,
            TextView rejectTime,
            Button actionButton,
            RecyclerView ordersRecycler,
            TextView headerText,
            Toolbar toolbar,
            LinearLayout topNoOrderView) {
        // super must be the first statement. It records the root view and creates the observer
        // slots for the watched fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.drawer = drawer;
        this.fmNotification = fmNotification;
        this.statusLayout = statusLayout;
        this.icon = icon;
        this.statusText = statusText;
        this.navigationView = navigationView;
        this.messageText = messageText;
        this.noticeText = noticeText;
        this.orderInfoLayout = orderInfoLayout;
        this.notificationBottomContainer = notificationBottomContainer;
        this.notificationContainer = notificationContainer;
        this.notificationOk = notificationOk;
        this.notificationText = notificationText;
        this.orderCard = orderCard;
        this.rejectTime = rejectTime;
        this.actionButton = actionButton;
        this.ordersRecycler = ordersRecycler;
        this.headerText = headerText;
        this.toolbar = toolbar;
        this.topNoOrderView = topNoOrderView;
    }

    /**
     * Abstract: the concrete binding stores the model and schedules the rebind. A null model is
     * allowed.
     */
    public abstract void setViewModel(@Nullable OrdersViewModel viewModel);
}
