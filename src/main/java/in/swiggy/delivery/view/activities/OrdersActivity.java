package in.swiggy.delivery.view.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.BankDetailsActivity;
import in.swiggy.delivery.activities.LegalActivity;
import in.swiggy.delivery.activities.MainActivity;
import in.swiggy.delivery.adapters.TaskListAdapter;
import in.swiggy.delivery.contract.OrderFragmentCallbacks;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.DeliveryBatch;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.Task;
import in.swiggy.delivery.e.NotificationType;
import in.swiggy.delivery.heatmap.view.HeatMapNotifier;
import in.swiggy.delivery.databinding.BatchOrdersBinding;
import in.swiggy.delivery.databinding.OrdersActivityBinding;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.services.LocationUpdateService;
import in.swiggy.delivery.services.NetworkListenerService;
import in.swiggy.delivery.services.OrderService;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.view.fragments.BaseOrderFragment;
import in.swiggy.delivery.view.fragments.LogoutPopUpFragment;
import in.swiggy.delivery.view.fragments.NotificationViewFragment;
import in.swiggy.delivery.view.fragments.NewOrderRequestFragment;
import in.swiggy.delivery.view.fragments.OrderDeliverFragment;
import in.swiggy.delivery.view.fragments.OrderFragment;
import in.swiggy.delivery.view.fragments.OrderPickUpFragment;
import in.swiggy.delivery.viewmodel.OrdersViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home screen when distance payout is off: the task list, the drawer and the duty, banner and
 * alert callbacks of OrdersViewModel. A tapped task's order is shown here, in the order fragments
 * that report back through the public methods below.
 */
public class OrdersActivity extends BaseActivity implements OrderFragmentCallbacks.OrderFragmentView,
        OrderService.OrderServiceCallback, TaskListAdapter.TaskClickListener {

    private static final String TAG = OrdersActivity.class.getSimpleName();

    private OrdersActivityBinding binding;
    private OrdersViewModel viewModel;
    private TaskListAdapter taskListAdapter;
    private final HeatMapNotifier heatMapNotifier = new HeatMapNotifier();
    private RemainingTimeListener remainingTimeListener;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            AppLogger.debug(TAG, "On service connected");
            ((OrderService.OrderServiceBinder) service).getService().registerClient(OrdersActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            AppLogger.debug(TAG, "On service disconnected");
        }
    };

    /**
     * Pushes sent as "randomBroadcast": a ticket id wins over a payout id, which wins over an
     * assistance item.
     */
    private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ticketId = intent.getStringExtra("TICKET_ID");
            String payoutId = intent.getStringExtra("PAYOUT_ID");
            AssistanceItem assistanceItem = (AssistanceItem) intent.getSerializableExtra("ASSISTANCE_ITEM");
            if (NotificationType.RAIN_MODE_NOTIFICATION.matches(intent.getStringExtra("NOTIFICATION_KEY"))) {
                getSupportFragmentManager().beginTransaction().replace(R.id.rain_notices, new NotificationViewFragment()).commitAllowingStateLoss();
            } else if (ticketId != null) {
                viewModel.onTicketUpdated(ticketId);
            } else if (payoutId != null) {
                viewModel.onPayoutReceived(payoutId);
            } else if (assistanceItem != null) {
                viewModel.onAssistanceUpdate(assistanceItem);
            }
        }
    };

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.orders_activity);
        setSupportActionBar(binding.toolbar);
        viewModel = new OrdersViewModel(this);
        // init calls back on this activity, so the binding must exist first; the bindings read the
        // model's fields, so they get it only after init.
        viewModel.init();
        binding.setViewModel(viewModel);
        BatchOrdersBinding headerBinding = DataBindingUtil.bind(binding.navigationView.getHeaderView(0));
        headerBinding.setOrdersViewModel(viewModel);
        binding.navigationView.setNavigationItemSelectedListener(viewModel);

        taskListAdapter = new TaskListAdapter();
        taskListAdapter.setOnTaskClickListener(this);
        binding.ordersRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.ordersRecycler.setAdapter(taskListAdapter);

        // A heatmap push (or the first launch) shows its card and the menu's badge.
        HeatMapNotifier.Companion.getHeatMapData().observe(this, notification -> {
            heatMapNotifier.showBottomCard(this, notification);
            invalidateOptionsMenu();
        });
        heatMapNotifier.showOnLaunch(settings.getPreferences(), this);

        if ("KNOW_NUGGETS".equals(getIntent().getStringExtra("DEEP_LINK_DATA"))) {
            viewModel.openActivity(KnowNuggetsActivity.class);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("randomBroadcast");
        if (Build.VERSION.SDK_INT >= 33) {
            // 4 == Context.RECEIVER_NOT_EXPORTED: only broadcasts from this app are delivered
            registerReceiver(noticeReceiver, intentFilter, 4);
        } else {
            registerReceiver(noticeReceiver, intentFilter);
        }
        restoreNotice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(noticeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onActive();
        bindService(new Intent(this, OrderService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        refreshTasks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onInactive();
        unbindOrderService();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        heatMapNotifier.updateMenuItem(this, settings.isOnDuty(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_heat_map) {
            heatMapNotifier.openHeatMap(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "order-flow";
    }
    //endregion

    /**
     * Notices that arrived while the screen was away: the last stored assistance item, else a
     * stored payout id, else a stored ticket id.
     */
    private void restoreNotice() {
        List<AssistanceItem> items = AppUtils.getAssistanceItems(this, null);
        String payoutId = settings.getPreferences().getString("PAYOUT_ID", null);
        String ticketId = settings.getPreferences().getString("TICKET_ID", null);
        if (!AppUtils.isEmptyList(items)) {
            viewModel.onAssistanceUpdate(items.get(items.size() - 1));
        } else if (!AppUtils.isNullOrEmpty(payoutId)) {
            viewModel.onPayoutReceived(payoutId);
        } else if (!AppUtils.isNullOrEmpty(ticketId)) {
            viewModel.onTicketUpdated(ticketId);
        }
    }

    //region Tasks
    private void refreshTasks() {
        DeliveryBatch batch = analyticsHelper.getBatch();
        if (batch == null || batch.getOrders() == null) {
            return;
        }
        // The next batch's orders are listed too, because its tasks are shown after the current
        // ones.
        List<DeliveryOrder> orders = new ArrayList<>(batch.getOrders());
        if (batch.getNextBatch() != null && batch.getNextBatch().getOrders() != null) {
            orders.addAll(batch.getNextBatch().getOrders());
        }
        taskListAdapter.updateData(viewModel.getTasks(batch), orders);
    }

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
        resetHeader();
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
    public void showOrder(DeliveryOrder order, DeliveryStatus status, String msg, boolean important) {
        OrderFragment orderFragment = getOrderFragment();
        if (orderFragment != null) {
            orderFragment.showOrderStatusWithNote(status, msg, important);
        }
    }

    /**
     * A new-flow order took the status: its fragment reloads the order.
     */
    @Override
    public void showLabel(String status) {
        BaseOrderFragment orderFragment = (BaseOrderFragment) getSupportFragmentManager()
                .findFragmentByTag(BaseOrderFragment.class.getSimpleName());
        if (orderFragment != null) {
            orderFragment.reloadOrder();
        }
    }
    //endregion

    //region Logout pop-up
    public void openNuggets(String action, String source) {
        trackEvent("CLICK", action, source);
        viewModel.handleLogout();
    }

    public void trackClickRefreshTasks(String action, String source) {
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
    public void registerMockReceiver() {
        LogoutPopUpFragment.newInstance("Are you sure you want to stop duty?", false)
                .show(getFragmentManager(), LogoutPopUpFragment.class.getSimpleName());
    }

    /**
     * Asks to log out.
     */
    @Override
    public void broadcastMockLocation() {
        LogoutPopUpFragment.newInstance("Are you sure you want to log out?", true)
                .show(getFragmentManager(), LogoutPopUpFragment.class.getSimpleName());
    }

    @Override
    public void unregisterMockReceiver() {
        viewModel.startDuty();
    }
    //endregion

    //region Services and session
    /**
     * Starts the location service.
     */
    @Override
    public void showDivider() {
        startService(new Intent(this, LocationUpdateService.class));
    }

    /**
     * Starts the order service, and binds it so that its callbacks reach this screen.
     */
    @Override
    public void hideDivider() {
        Intent intent = new Intent(this, OrderService.class);
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Starts the network listener service.
     */
    @Override
    public void showHeader() {
        startService(new Intent(this, NetworkListenerService.class));
    }

    /**
     * Stops the order and location services once off duty with no open order.
     */
    @Override
    public void hideHeader() {
        // isAllOrdersDelivered is true when no order is still open.
        if (!settings.isOnDuty() && analyticsHelper.isAllOrdersDelivered()) {
            unbindOrderService();
            stopService(new Intent(this, OrderService.class));
            stopService(new Intent(this, LocationUpdateService.class));
        }
    }

    /**
     * Refreshes the state and the tasks after a batch or status change.
     */
    @Override
    public void resetHeader() {
        viewModel.refreshOrderState();
        refreshTasks();
    }

    /**
     * The session was cleared: back to sign-in.
     */
    @Override
    public void showFooter() {
        hideHeader();
        openLogin();
    }

    /**
     * A 401 on a status update ends the session.
     */
    @Override
    public void hideFooter() {
        viewModel.onLoggedOut();
    }

    /**
     * There is no token: back to sign-in.
     */
    @Override
    public void clearView() {
        openLogin();
    }

    private void openLogin() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void unbindOrderService() {
        // unbindService throws when nothing is bound.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            AppLogger.debug(TAG, "Service not registered");
        }
    }

    /**
     * A reject timer ticked: the tasks and the shown new order get the remaining times.
     */
    @Override
    public void dismissDialog() {
        Map<String, String> remainingTimes = AppUtils.loadMapFromPrefs(context, "rejectRemainingTime");
        taskListAdapter.setCountdowns(remainingTimes);
        if (remainingTimeListener != null) {
            remainingTimeListener.onRemainingTimeUpdate(remainingTimes);
        }
    }
    //endregion

    //region Screens and banner
    @Override
    public void initScreen(String screen) {
        viewModel.openActivity("legal".equals(screen) ? LegalActivity.class : BankDetailsActivity.class);
    }

    /**
     * Closes the drawer.
     */
    @Override
    public void refreshTabs() {
        binding.drawer.closeDrawers();
    }

    @Override
    public void setCount(int iconRes) {
        binding.icon.setImageResource(iconRes);
    }

    /**
     * Shows the assistance banner.
     */
    @Override
    public void openOrdersScreen(String orderId) {
        viewModel.bannerVisibility.set(View.VISIBLE);
    }

    /**
     * Shows the payout or ticket banner.
     */
    @Override
    public void hideTabs() {
        viewModel.bannerVisibility.set(View.VISIBLE);
    }

    /**
     * Hides the banner once it is tapped.
     */
    @Override
    public void showTabs() {
        viewModel.bannerVisibility.set(View.GONE);
    }

    @Override
    public void showFlagged(String orderId, boolean isCnr) {
        Intent intent = new Intent(this, AssistanceActivity.class);
        intent.putExtra("Delivery_Order", viewModel.findOrder(orderId));
        intent.putExtra("CNR", isCnr);
        startActivity(intent);
    }

    /**
     * Opens the order of a payout.
     */
    @Override
    public void showHint(String orderId) {
        Intent intent = new Intent(this, OrderHistoryActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        startActivity(intent);
    }

    /**
     * Opens an updated ticket.
     */
    @Override
    public void showWarning(String ticketId) {
        Intent intent = new Intent(this, TicketingActivity.class);
        intent.putExtra("TICKET_ID", ticketId);
        startActivity(intent);
    }
    //endregion

    //region Callbacks with no view on this screen
    @Override
    public void setEnabled(boolean isEnabled) {
    }

    @Override
    public void setExpanded(boolean isExpanded) {
    }

    @Override
    public void showBadge() {
    }

    @Override
    public void hideBadge() {
    }

    @Override
    public void setVisible2(boolean isVisible) {
    }
    //endregion
}
