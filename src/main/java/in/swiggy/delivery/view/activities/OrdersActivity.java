package in.swiggy.delivery.view.activities;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.BankDetailsActivity;
import in.swiggy.delivery.activities.LegalActivity;
import in.swiggy.delivery.contract.OrderFragmentCallbacks;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.DeliveryBatch;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.Task;
import in.swiggy.delivery.databinding.BatchOrdersBinding;
import in.swiggy.delivery.databinding.OrdersActivityBinding;
import in.swiggy.delivery.services.OrderService;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.view.fragments.BaseOrderFragment;
import in.swiggy.delivery.view.fragments.LogoutPopUpFragment;
import in.swiggy.delivery.view.fragments.NewOrderRequestFragment;
import in.swiggy.delivery.view.fragments.OrderDeliverFragment;
import in.swiggy.delivery.view.fragments.OrderFragment;
import in.swiggy.delivery.view.fragments.OrderPickUpFragment;
import in.swiggy.delivery.viewmodel.OrdersViewModel;

import java.util.List;
import java.util.Map;

/**
 * Home screen when distance payout is off: the task list, the drawer and the duty, banner and
 * alert callbacks of OrdersViewModel. A tapped task's order is shown here, in the order fragments
 * that report back through the public methods below.
 */
public class OrdersActivity extends HomeActivity implements OrderFragmentCallbacks.OrderFragmentView,
        OrderService.OrderServiceCallback {

    private OrdersActivityBinding binding;
    private OrdersViewModel viewModel;
    private RemainingTimeListener remainingTimeListener;

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.orders_activity);
        setSupportActionBar(binding.toolbar);
        initDrawer(binding.drawer, binding.toolbar, binding.navigationView);
        viewModel = new OrdersViewModel(this);
        // init calls back on this activity, so the binding must exist first; the bindings read the
        // model's fields, so they get it only after init.
        viewModel.init();
        binding.setViewModel(viewModel);
        // Holding orders, refreshOrderState takes the state of startDutyVisibility, in which this
        // screen lists the orders held (the list shows by ordersVisibility) to be opened.
        Observable.OnPropertyChangedCallback heldOrders = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.startDutyVisibility.get() == View.VISIBLE) {
                    viewModel.ordersVisibility.set(View.VISIBLE);
                }
            }
        };
        heldOrders.onPropertyChanged(null, 0);
        viewModel.startDutyVisibility.addOnPropertyChangedCallback(heldOrders);
        BatchOrdersBinding headerBinding = DataBindingUtil.bind(binding.navigationView.getHeaderView(0));
        headerBinding.setOrdersViewModel(viewModel);
        binding.navigationView.setNavigationItemSelectedListener(viewModel);

        initHome(binding.ordersRecycler);
        // An order is shown over the whole content (see onTaskClicked): the home under it is hidden;
        // an order closed by the back key brings the toolbar (and the drawer's toggle) back too.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean home = getSupportFragmentManager().getBackStackEntryCount() == 0;
            binding.getRoot().setVisibility(home ? View.VISIBLE : View.INVISIBLE);
            if (home) {
                setToolbarVisible(true);
            }
        });

        if ("KNOW_NUGGETS".equals(getIntent().getStringExtra("DEEP_LINK_DATA"))) {
            viewModel.openActivity(KnowNuggetsActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onActive();
        bindOrderService();
        refreshTasks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onInactive();
        unbindOrderService();
    }

    @Override
    public String getScreenName() {
        return "order-flow";
    }
    //endregion

    //region Home
    @Override
    protected void showTicketNotice(String ticketId) {
        viewModel.onTicketUpdated(ticketId);
    }

    @Override
    protected void showPayoutNotice(String payoutId) {
        viewModel.onPayoutReceived(payoutId);
    }

    @Override
    protected void showAssistanceNotice(AssistanceItem assistanceItem) {
        viewModel.onAssistanceUpdate(assistanceItem);
    }

    @Override
    protected List<Task> getTasks(DeliveryBatch batch) {
        return viewModel.getTasks(batch);
    }
    //endregion

    //region Tasks
    /**
     * Tasks under "NEXt TASKS" are shown without allowing status updates.
     */
    @Override
    public void onTaskClicked(Task task, String sectionLabel) {
        DeliveryOrder order = viewModel.findOrder(task.getTitle());
        if (order == null) {
            return;
        }
        Fragment fragment;
        String tag;
        if (DeliveryStatus.ASSIGNED.equals(order.getOrderStatus())) {
            fragment = new NewOrderRequestFragment();
            tag = NewOrderRequestFragment.TAG;
        } else if (order.isNewFlow()) {
            fragment = order.getOrderStatus().isAtOrAfter(DeliveryStatus.PICKEDUP) ? new OrderDeliverFragment() : new OrderPickUpFragment();
            tag = BaseOrderFragment.class.getSimpleName();
        } else {
            fragment = new OrderFragment();
            tag = OrderFragment.class.getSimpleName();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("Delivery_Order", order);
        bundle.putBoolean("ALLOW_UPDATE", !"NEXt TASKS".equals(sectionLabel));
        fragment.setArguments(bundle);
        // orders_activity has no order container, so the order is shown over the whole content.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }
    //endregion

    //region Order fragments
    public void setToolbarVisible(boolean visible) {
        binding.toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void closeOrderDetails() {
        getSupportFragmentManager().popBackStack();
        setToolbarVisible(true);
        syncWithBatch();
    }

    /**
     * Closes the order shown, with a status change pending when refresh is true.
     */
    public void refreshDeliveryState(boolean refresh) {
        viewModel.setPendingStatusRefresh(refresh);
        closeOrderDetails();
    }

    public void confirmOrderStatus(final DeliveryOrder order, final DeliveryStatus status) {
        createAlertDialogBuilder("Confirmation", DeliveryStatus.REJECTED.equals(status)
                ? "Are you sure you want to reject the order ?" : "Are you sure you want to confirm the order ?")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Confirm", (dialog, which) -> viewModel.updateOrderStatus(order, status.toString(), "", ""))
                .create().show();
    }

    public void updateOrderStatus(DeliveryOrder order, String status, String data, String times) {
        viewModel.updateOrderStatus(order, status, data, times);
    }

    public void updateOrderStatusWithFlag(DeliveryOrder order, String status, Boolean force, String data, String times) {
        viewModel.updateOrderStatus(order, status, force, data, times);
    }

    public void setRemainingTimeListener(RemainingTimeListener listener) {
        remainingTimeListener = listener;
    }

    public void clearRemainingTimeListener() {
        remainingTimeListener = null;
    }

    public interface RemainingTimeListener {
        void onRemainingTimeUpdate(Map<String, String> remainingTimes);
    }

    @Override
    public OrderFragment getOrderFragment() {
        return (OrderFragment) getSupportFragmentManager().findFragmentByTag(OrderFragment.class.getSimpleName());
    }

    /**
     * A failed status update is offered again on the order shown.
     */
    @Override
    public void showBackupDialog(DeliveryOrder order, DeliveryStatus status, String callbackText, boolean important) {
        OrderFragment orderFragment = getOrderFragment();
        if (orderFragment != null) {
            orderFragment.showBackupDialog(status, callbackText, important);
        }
    }

    /**
     * A new-flow order took the status: its fragment shows the order in it (after picked up or
     * delivered, the feedback screen), as OrderActionActivity.showStatus does.
     */
    @Override
    public void updateShownOrderStatus(String status) {
        BaseOrderFragment orderFragment = (BaseOrderFragment) getSupportFragmentManager()
                .findFragmentByTag(BaseOrderFragment.class.getSimpleName());
        if (orderFragment != null) {
            DeliveryOrder order = (DeliveryOrder) orderFragment.getArguments().getSerializable("Delivery_Order");
            order.setOrderStatus(DeliveryStatus.fromValue(status));
            orderFragment.bindOrder(order);
        }
    }
    //endregion

    //region Logout pop-up
    public void trackClickAndLogout(String action, String source) {
        trackEvent("CLICK", action, source);
        viewModel.handleLogout();
    }

    public void trackClickAndStopDuty(String action, String source) {
        trackEvent("CLICK", action, source);
        viewModel.stopDuty();
    }

    public void trackClick(String action, String source) {
        trackEvent("CLICK", action, source);
    }

    /**
     * Logs the event alone, without logging the screen again.
     */
    public void trackClickOnly(String action, String source) {
        orderHelper.logEvent(getScreenName(), "CLICK", action, source);
    }

    /**
     * Asks to stop duty.
     */
    @Override
    public void confirmStopDuty() {
        LogoutPopUpFragment.newInstance("Are you sure you want to stop duty?", false)
                .show(getFragmentManager(), LogoutPopUpFragment.class.getSimpleName());
    }

    /**
     * Asks to log out.
     */
    @Override
    public void confirmLogout() {
        LogoutPopUpFragment.newInstance("Are you sure you want to log out?", true)
                .show(getFragmentManager(), LogoutPopUpFragment.class.getSimpleName());
    }

    @Override
    public void startDuty() {
        viewModel.startDuty();
    }
    //endregion

    //region Services and session
    /**
     * Starts the location service.
     */
    @Override
    public void startLocationUpdateService() {
        startLocationService();
    }

    /**
     * Starts the order service, and binds it so that its callbacks reach this screen.
     */
    @Override
    public void startAndBindOrderService() {
        startOrderService();
    }

    /**
     * Starts the network listener service.
     */
    @Override
    public void startNetworkListenerService() {
        startNetworkListener();
    }

    /**
     * Stops the order and location services once off duty with no open order.
     */
    @Override
    public void stopServicesIfOffDuty() {
        stopServicesWhenOffDuty();
    }

    /**
     * Refreshes the state and the tasks after a batch or status change.
     */
    @Override
    public void syncWithBatch() {
        viewModel.refreshOrderState();
        refreshTasks();
    }

    /**
     * The session was cleared: back to sign-in.
     */
    @Override
    public void onSessionCleared() {
        stopServicesIfOffDuty();
        openLogin();
    }

    /**
     * A 401 on a status update ends the session.
     */
    @Override
    public void forceLogout() {
        viewModel.onLoggedOut();
    }

    /**
     * There is no token: back to sign-in.
     */
    @Override
    public void openLoginScreen() {
        openLogin();
    }

    /**
     * A reject timer ticked: the tasks and the shown new order get the remaining times.
     */
    @Override
    public void onRejectTimerTick() {
        Map<String, String> remainingTimes = AppUtils.loadMapFromPrefs(context, "rejectRemainingTime");
        taskListAdapter.setCountdowns(remainingTimes);
        if (remainingTimeListener != null) {
            remainingTimeListener.onRemainingTimeUpdate(remainingTimes);
        }
    }
    //endregion

    //region Screens and banner
    @Override
    public void openRequiredScreen(String screen) {
        viewModel.openActivity("legal".equals(screen) ? LegalActivity.class : BankDetailsActivity.class);
    }

    /**
     * Closes the drawer.
     */
    @Override
    public void closeDrawer() {
        binding.drawer.closeDrawers();
    }

    @Override
    public void setBadgeIcon(int iconRes) {
        binding.icon.setImageResource(iconRes);
    }

    /**
     * Shows the assistance banner.
     */
    @Override
    public void showAssistanceBanner(String orderId) {
        viewModel.bannerVisibility.set(View.VISIBLE);
    }

    /**
     * Shows the payout or ticket banner.
     */
    @Override
    public void showBanner() {
        viewModel.bannerVisibility.set(View.VISIBLE);
    }

    /**
     * Hides the banner once it is tapped.
     */
    @Override
    public void hideBanner() {
        viewModel.bannerVisibility.set(View.GONE);
    }

    @Override
    public void openOrderAssistance(String orderId, boolean isCnr) {
        openAssistance(viewModel.findOrder(orderId), isCnr);
    }

    /**
     * Opens the order of a payout.
     */
    @Override
    public void showPayoutOrder(String orderId) {
        openPayoutOrder(orderId);
    }

    /**
     * Opens an updated ticket.
     */
    @Override
    public void openUpdatedTicket(String ticketId) {
        openTicket(ticketId);
    }
    //endregion

    //region Duty switch and badge
    /**
     * A logout held back by an attended slot: the drawer's duty switch takes the stored value.
     */
    @Override
    public void setDutySwitchEnabled(boolean isEnabled) {
        binding.navigationView.getMenu().findItem(R.id.duty_switch).setEnabled(isEnabled);
    }

    /**
     * A location fix while the orders list, with its last-updated text, is hidden. The badge is
     * the icon that setBadgeIcon sets.
     */
    @Override
    public void showBadge() {
        binding.icon.setVisibility(View.VISIBLE);
    }

    /**
     * Offline.
     */
    @Override
    public void hideBadge() {
        binding.icon.setVisibility(View.GONE);
    }
    //endregion

    //region Callbacks with no view on this screen
    /**
     * With setLoadingVisible, the loading state of OrdersViewModel.setLoading, which refreshOrderState
     * never enters (it needs loadingVisibility VISIBLE, which only setLoading(true) sets): only
     * false comes here, and orders_activity (OrdersActivityBinding2) holds no loading view.
     */
    @Override
    public void setExpanded(boolean isExpanded) {
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
    }
    //endregion
}
