package in.swiggy.delivery.view.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.MainActivity;
import in.swiggy.delivery.adapters.TaskListAdapter;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.DeliveryBatch;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.FMNotification;
import in.swiggy.delivery.data.pojo.Task;
import in.swiggy.delivery.e.NotificationType;
import in.swiggy.delivery.heatmap.view.HeatMapNotifier;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.services.LocationUpdateService;
import in.swiggy.delivery.services.NetworkListenerService;
import in.swiggy.delivery.services.OrderService;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.NotificationHelper;
import in.swiggy.delivery.view.fragments.BaseOrderFragment;
import in.swiggy.delivery.view.fragments.NotificationViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the two home screens (OrdersActivity, BatchOrderActivity) share: the task list, the order
 * service they bind, the notices pushed as "randomBroadcast" or stored while the screen was away,
 * the heatmap's card and menu item, and the services and screens their view models ask for under
 * their own callback names.
 */
public abstract class HomeActivity extends BaseActivity implements TaskListAdapter.TaskClickListener {

    protected TaskListAdapter taskListAdapter;
    private NavigationView navigationView;
    private final HeatMapNotifier heatMapNotifier = new HeatMapNotifier();

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            AppLogger.debug(getClass().getSimpleName(), "On service connected");
            ((OrderService.OrderServiceBinder) service).getService().registerClient(HomeActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            AppLogger.debug(getClass().getSimpleName(), "On service disconnected");
        }
    };

    /**
     * Pushes sent as "randomBroadcast": rain-mode notices are shown over the screen; food prepared
     * reloads the order shown, as OrderActionActivity does; otherwise a ticket id wins over a
     * payout id, which wins over an assistance item.
     */
    private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ticketId = intent.getStringExtra("TICKET_ID");
            String payoutId = intent.getStringExtra("PAYOUT_ID");
            AssistanceItem assistanceItem = (AssistanceItem) intent.getSerializableExtra("ASSISTANCE_ITEM");
            if (NotificationType.RAIN_MODE_NOTIFICATION.matches(intent.getStringExtra("NOTIFICATION_KEY"))) {
                getSupportFragmentManager().beginTransaction().replace(R.id.rain_notices, new NotificationViewFragment()).commitAllowingStateLoss();
            } else if (NotificationType.FOOD_PREPARED.matches(intent.getStringExtra("NOTIFICATION_KEY"))) {
                Fragment order = getSupportFragmentManager().findFragmentByTag(BaseOrderFragment.class.getSimpleName());
                if (order != null && order.isAdded()) {
                    ((BaseOrderFragment) order).reloadOrder();
                }
            } else if (ticketId != null) {
                showTicketNotice(ticketId);
            } else if (payoutId != null) {
                showPayoutNotice(payoutId);
            } else if (assistanceItem != null) {
                showAssistanceNotice(assistanceItem);
            }
        }
    };

    /** The view model's banner for an updated ticket. */
    protected abstract void showTicketNotice(String ticketId);

    /** The view model's banner for a payout. */
    protected abstract void showPayoutNotice(String payoutId);

    /** The view model's banner for an assistance item. */
    protected abstract void showAssistanceNotice(AssistanceItem assistanceItem);

    /** The batch's tasks, as the view model builds them. */
    protected abstract List<Task> getTasks(DeliveryBatch batch);

    /**
     * The drawer's toggle as the action bar's navigation button; the drawer, as it moves, marks
     * its Loyalty item.
     */
    protected void initDrawer(DrawerLayout drawer, Toolbar toolbar, NavigationView navigationView) {
        this.navigationView = navigationView;
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                markLoyaltyPoints();
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * Lists the tasks in the list, and shows the heatmap's card on a heatmap push or the first
     * launch.
     */
    protected void initHome(RecyclerView taskList) {
        taskListAdapter = new TaskListAdapter();
        taskListAdapter.setOnTaskClickListener(this);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        taskList.setAdapter(taskListAdapter);

        // A heatmap push (or the first launch) shows its card and the menu's badge.
        HeatMapNotifier.Companion.getHeatMapData().observe(this, notification -> {
            heatMapNotifier.showBottomCard(this, notification);
            invalidateOptionsMenu();
        });
        heatMapNotifier.showOnLaunch(settings.getPreferences(), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("randomBroadcast");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // only broadcasts from this app are delivered
            registerReceiver(noticeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(noticeReceiver, intentFilter);
        }
        restoreNotice();
        showNotificationStrip();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(noticeReceiver);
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

    /**
     * Notices that arrived while the screen was away: the last stored assistance item, else a
     * stored payout id, else a stored ticket id.
     */
    private void restoreNotice() {
        List<AssistanceItem> items = AppUtils.getAssistanceItems(this, null);
        String payoutId = settings.getPreferences().getString("PAYOUT_ID", null);
        String ticketId = settings.getPreferences().getString("TICKET_ID", null);
        if (!AppUtils.isEmptyList(items)) {
            showAssistanceNotice(items.get(items.size() - 1));
        } else if (!AppUtils.isNullOrEmpty(payoutId)) {
            showPayoutNotice(payoutId);
        } else if (!AppUtils.isNullOrEmpty(ticketId)) {
            showTicketNotice(ticketId);
        }
    }

    /**
     * The floating-cash warning last pushed (NotificationHelper.saveFloatingCashWarning), else the
     * messages stored (NotificationHelper.saveNotification): the first general one and a persistent
     * one of today, shown in the notification strip until Done, which drops them.
     */
    private void showNotificationStrip() {
        SharedPreferences preferences = settings.getPreferences();
        String warning = preferences.getString("FLOATING_CASH_WARNING", null);
        List<String> messages = new ArrayList<>();
        if (AppUtils.isNullOrEmpty(warning)) {
            for (FMNotification message : new FMNotification[] {NotificationHelper.peekFirstNotification(preferences),
                    NotificationHelper.pollTodaysNotification(preferences)}) {
                if (message != null) {
                    messages.add(message.notification);
                }
            }
        }
        String text = messages.isEmpty() ? warning : TextUtils.join("\n", messages);
        View strip = findViewById(R.id.fm_notification);
        strip.setVisibility(AppUtils.isNullOrEmpty(text) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.notification_text)).setText(text);
        findViewById(R.id.notification_ok).setOnClickListener(v -> {
            if (messages.isEmpty()) {
                settings.removeKey("FLOATING_CASH_WARNING");
            } else {
                NotificationHelper.compactStoredNotifications(preferences);
            }
            strip.setVisibility(View.GONE);
        });
    }

    /**
     * Points uploaded (the push loyalty_points_upload) mark the drawer's Loyalty item until
     * LoyaltyPointsActivity, opened, clears enable_loyalty_points_status.
     */
    private void markLoyaltyPoints() {
        TextView mark = null;
        if (settings.getPreferences().getBoolean("enable_loyalty_points_status", false)) {
            mark = new TextView(this);
            mark.setText(R.string.loyalty_points_new);
        }
        navigationView.getMenu().findItem(R.id.loyalty_points).setActionView(mark);
    }

    protected void refreshTasks() {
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
        taskListAdapter.updateData(getTasks(batch), orders);
    }

    //region Services and session
    protected void bindOrderService() {
        bindService(new Intent(this, OrderService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    protected void unbindOrderService() {
        // unbindService throws when nothing is bound.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            AppLogger.debug(getClass().getSimpleName(), "Service not registered");
        }
    }

    protected void startLocationService() {
        startService(new Intent(this, LocationUpdateService.class));
    }

    /**
     * Starts the order service, and binds it so that its callbacks reach this screen.
     */
    protected void startOrderService() {
        Intent intent = new Intent(this, OrderService.class);
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    protected void startNetworkListener() {
        startService(new Intent(this, NetworkListenerService.class));
    }

    /**
     * Stops the order and location services once off duty with no open order.
     */
    protected void stopServicesWhenOffDuty() {
        // isAllOrdersDelivered is true when no order is still open.
        if (!settings.isOnDuty() && analyticsHelper.isAllOrdersDelivered()) {
            unbindOrderService();
            stopService(new Intent(this, OrderService.class));
            stopService(new Intent(this, LocationUpdateService.class));
        }
    }

    /**
     * Back to sign-in.
     */
    protected void openLogin() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    //endregion

    //region Screens
    protected void openAssistance(DeliveryOrder order, boolean isCnr) {
        Intent intent = new Intent(this, AssistanceActivity.class);
        intent.putExtra("Delivery_Order", order);
        intent.putExtra("CNR", isCnr);
        startActivity(intent);
    }

    /**
     * Opens the order of a payout.
     */
    protected void openPayoutOrder(String orderId) {
        Intent intent = new Intent(this, OrderHistoryActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        startActivity(intent);
    }

    /**
     * Opens an updated ticket.
     */
    protected void openTicket(String ticketId) {
        Intent intent = new Intent(this, TicketingActivity.class);
        intent.putExtra("TICKET_ID", ticketId);
        startActivity(intent);
    }
    //endregion
}
