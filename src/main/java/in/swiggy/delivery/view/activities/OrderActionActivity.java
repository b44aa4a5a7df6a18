/*
 * Shows one delivery order to the agent, picking a fragment by the order's status, and keeps the
 * screen in step with the current batch held by analyticsHelper. Status changes from the fragments
 * reach updateOrder. That method either stores a DeliveryRecord through dbHelper and waits for
 * statusLiveData to report the save, or falls back to a backup dialog that sends an SMS or places
 * a call. An OrderService is bound on every resume and unbound on every pause, and this activity
 * registers itself as its client once connected. A broadcast receiver, live between onStart and
 * onStop, routes ticket, payout, assistance and food-prepared notifications to the view model,
 * which answers through the OrderDetailsView methods to animate the action card or open other
 * screens.
 */
package in.swiggy.delivery.view.activities;

import android.annotation.SuppressLint;
import android.arch.lifecycle.MutableLiveData;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.CustomerActivity;
import in.swiggy.delivery.activities.MainActivity;
import in.swiggy.delivery.background.database.entity.DeliveryRecord;
import in.swiggy.delivery.background.database.result.ListResult;
import in.swiggy.delivery.contract.OrderDetailsCallbacks;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.DeliveryBatch;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.OrderStatusMap;
import in.swiggy.delivery.data.pojo.StatusUpdateMeta;
import in.swiggy.delivery.databinding.AbstractOrderActionBinding;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.e.NotificationType;
import in.swiggy.delivery.services.LocationUpdateService;
import in.swiggy.delivery.services.OrderService;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.view.fragments.BaseOrderFragment;
import in.swiggy.delivery.view.fragments.NewOrderRequestFragment;
import in.swiggy.delivery.view.fragments.OrderDeliverFragment;
import in.swiggy.delivery.view.fragments.OrderFragment;
import in.swiggy.delivery.view.fragments.OrderPickUpFragment;
import in.swiggy.delivery.viewmodel.OrderActionViewModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance serves both as the view that OrderActionViewModel calls back and as the client that
 * OrderService calls back.
 */
public class OrderActionActivity extends BaseActivity implements OrderDetailsCallbacks.OrderDetailsView, OrderService.OrderServiceCallback {

    private final static String TAG = OrderActionActivity.class.getSimpleName();

    private AbstractOrderActionBinding binding;
    private OrderActionViewModel viewModel;
    /**
     * Field initialisers run before onCreate, so this reference already exists when initBinding
     * hands it to the new view model.
     */
    private OrderDetailsCallbacks.OrderDetailsView viewModelCallbacks = this;
    /**
     * Null until onServiceConnected delivers the binder's service.
     */
    private OrderService orderService;
    /**
     * The order on screen: read from the intent, replaced by each showOrderFragment call, and
     * given a new status in place by shouldFinishFor and showStatus.
     */
    private DeliveryOrder deliveryOrder;
    /**
     * Set only through showAssistanceCard; openOrderAssistance reads it to decide whether a
     * placeholder order is built.
     */
    private String ticketId;
    /**
     * Baseline batch copy used by shouldFinishFor; null until syncWithBatch first finds a batch in
     * analyticsHelper.
     */
    private DeliveryBatch batch;
    private Animation slideUpAnimation;
    private Animation slideDownAnimation;
    /**
     * Created only when the status-update backup setting is on; saveStatusUpdate, the only user,
     * is reached only in that same case.
     */
    private MutableLiveData<ListResult<DeliveryRecord>> statusLiveData;
    /**
     * Defaults to true when the intent has no ALLOW_UPDATE extra, and is passed on only to the
     * new-flow pickup and deliver fragments.
     */
    private boolean allowUpdate = true;


    //region ServiceConnection
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            AppLogger.debug(TAG, "On service connected");
            // The cast holds only when the binder comes from OrderService's own binder class,
            // which is the service this connection is bound to.
            OrderService.OrderServiceBinder binder = (OrderService.OrderServiceBinder) service;
            orderService = binder.getService();
            if (orderService != null) {
                // From here the service can call the OrderServiceCallback methods on this
                // activity.
                orderService.registerClient(OrderActionActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            AppLogger.debug(TAG, "On service disconnected");
        }
    };
    //endregion

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initBinding must run before viewModel.init below, because the view model is created
        // inside it.
        super.onCreate(savedInstanceState);
        initBinding();
        // The same Delivery_Order key is used for the fragment arguments and for the
        // AssistanceActivity extra.
        deliveryOrder = (DeliveryOrder) getIntent()
                .getSerializableExtra("Delivery_Order");
        allowUpdate = getIntent().getBooleanExtra("ALLOW_UPDATE", true);
        viewModel.init();
        if (deliveryOrder != null) {
            // Without an order extra no fragment is placed, and the container stays empty.
            showOrderFragment(deliveryOrder);
        }
        if (settings.isStatusUpdateBcpEnabled()) {
            statusLiveData = new MutableLiveData<>();
            // The observer is tied to this activity's lifecycle, so a save result posted while
            // stopped is delivered once the activity starts again.
            statusLiveData.observe(this, result -> onStatusSaved(result));
        }
    }

    private void onStatusSaved(ListResult<DeliveryRecord> recordListResult) {
        // Only a result whose status code is 2 calls notifyStatusChanged; a null result or any
        // other code is ignored.
        if (recordListResult != null && recordListResult.getStatus() == 2) {
            notifyStatusChanged();
        }
    }

    // State is deliberately not saved.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Each start re-registers the receiver, shows any pending assistance, payout or ticket, then
     * checks the batch; when it first finds a batch, syncWithBatch only records the baseline.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerNotificationReceiver();
        restoreAssistance();
        syncWithBatch();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterNotificationReceiver();
    }

    private void restoreAssistance() {
        // When items exist only the last one is shown, and stored ids are not checked; otherwise
        // the stored ids are tried.
        List<AssistanceItem> items = AppUtils.getAssistanceItems(this, null);
        if (!AppUtils.isEmptyList(items)) {
            AssistanceItem item = items.get(items.size() - 1);
            viewModel.showAssistance(item);
        } else {
            restorePendingIds();
        }
    }

    private void restorePendingIds() {
        // A stored payout id wins over a stored ticket id, so at most one of the two is shown.
        String payoutId = settings.getString("PAYOUT_ID");
        if (!AppUtils.isNullOrEmpty(payoutId)) {
            viewModel.showPayout(payoutId);
        } else {
            String ticketId = settings.getString("TICKET_ID");
            if (!AppUtils.isNullOrEmpty(ticketId)) {
                viewModel.showTicketUpdate(ticketId);
            }
        }
    }

    private void initBinding() {
        // The layout is inflated and the binding created before the view model exists, so the view
        // model is attached right after.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_action);
        viewModel = new OrderActionViewModel(viewModelCallbacks);
        binding.setViewModel(viewModel);
        loadAnimations();
    }

    /**
     * The first call with a batch available stores a copy as the baseline. Later calls compare the
     * current batch against that stored copy (renewed by a status change, so that one rebuilds the
     * fragment once) and finish the activity when shouldFinishFor says so.
     */
    @Override
    public void syncWithBatch() {
        if (batch == null) {
            if (analyticsHelper.getBatch() != null) {
                batch = analyticsHelper.getBatch().copy();
            }
        } else {
            // A null current batch also counts as a reason to finish, because shouldFinishFor
            // returns true for it.
            if (shouldFinishFor(analyticsHelper.getBatch())) {
                // The isFinishing guard keeps a second call from finishing an activity that is
                // already closing.
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    /**
     * Returns true when the screen should close: either batch is null, the assigned order count
     * changed, the next-batch order count changed, or this order's status moved to PICKEDUP or
     * DELIVERED. For example, a baseline with 2 orders and a current batch with 3 gives true. A
     * false result can still rebuild the fragment as a side effect.
     */
    private boolean shouldFinishFor(DeliveryBatch nextBatch) {
        if (nextBatch == null || batch == null)
            return true;
        // A null order list counts as 0, so a null list and an empty one are treated as equal.
        int nextAssignedSize = nextBatch.getOrders() != null ? nextBatch.getOrders().size() : 0;
        int prevAssignedSize = batch.getOrders() != null ? batch.getOrders().size() : 0;
        if (nextAssignedSize != prevAssignedSize)
            return true;

        // These counts come from the batch chained under getNextBatch, which is compared
        // separately from the assigned orders.
        int nextConfirmedSize =
                (nextBatch.getNextBatch() != null && nextBatch.getNextBatch().getOrders() != null) ?
                        nextBatch.getNextBatch().getOrders().size() : 0;
        int prevConfirmedSize =
                (batch.getNextBatch() != null && batch.getNextBatch().getOrders() != null) ?
                        batch.getNextBatch().getOrders().size() : 0;

        if (nextConfirmedSize != prevConfirmedSize)
            return true;

        // With no order on screen only the two count checks apply, and the method returns false
        // past them.
        if (deliveryOrder != null) {
            String orderId = deliveryOrder.getOrderId();
            String nextOrderStatus, prevOrderStatus;
            OrderStatusMap map = nextBatch.getStatusMap(orderId);
            OrderStatusMap prevMap = batch.getStatusMap(orderId);
            nextOrderStatus = map != null && map.getStatus() != null ? map.getStatus() : "";
            prevOrderStatus = prevMap != null && prevMap.getStatus() != null ? prevMap.getStatus() : "";
            // An empty next status is treated as no change, so the else branch runs. A new
            // non-empty status other than PICKEDUP or DELIVERED is written into deliveryOrder, the
            // batch becomes the stored copy and the fragment is rebuilt, and the screen stays open.
            if (!nextOrderStatus.equals(prevOrderStatus)
                    && !nextOrderStatus.equals("")) {
                // Example: a stored status of "confirmed" and a new status that maps to PICKEDUP
                // returns true; any other mapped status is written into deliveryOrder instead.
                DeliveryStatus deliveryStatus = DeliveryStatus.fromValue(nextOrderStatus);
                if (DeliveryStatus.PICKEDUP.equals(deliveryStatus)
                        || DeliveryStatus.DELIVERED.equals(deliveryStatus)) {
                    return true;
                }
                deliveryOrder.setOrderStatus(deliveryStatus);
                // Renewing the baseline makes the next call see equal statuses, so the fragment is
                // rebuilt only once for this change.
                batch = nextBatch.copy();
                refreshOrder(deliveryOrder);
                return false;
            } else {
                // Statuses are equal or the new one is empty: the order is looked up again in the
                // current batch and rebuilt only if a shown field differs. The baseline is not
                // renewed on this path.
                DeliveryOrder newOrder = nextBatch.getOrder(deliveryOrder.getOrderId());
                if (newOrder != null) {
                    // isSelected is read here as the food-prepared flag, so a flip of that flag
                    // alone rebuilds the fragment.
                    boolean foodPrepared = deliveryOrder.isSelected();
                    // Display strings are compared by count only, so ["A","B"] against ["A","C"]
                    // is not a change, while ["A"] against ["A","B"] is.
                    if (!deliveryOrder.getRestaurantName().equals(newOrder.getRestaurantName())
                            || !deliveryOrder.getCustomerAddress().equals(newOrder.getCustomerAddress())
                            || foodPrepared != newOrder.isSelected()
                            || !deliveryOrder.getPaymentMode().equals(newOrder.getPaymentMode())
                            || isSizeDifferent(deliveryOrder.getDisplayStrings(), newOrder.getDisplayStrings())) {
                        refreshOrder(newOrder);
                    }
                }
            }
        }


        return false;
    }

    /**
     * Null-safe length check: both null gives false, exactly one null gives true, otherwise true
     * only when the sizes differ.
     */
    private boolean isSizeDifferent(List<String> flags1, List<String> flags2) {
        if (flags1 == null && flags2 == null)
            return false;
        if (flags1 == null || flags2 == null)
            return true;

        if (flags1.size() != flags2.size())
            return true;
        return false;

    }

    private void refreshOrder(DeliveryOrder newOrder) {
        // isDestroyed exists only from JELLY_BEAN_MR1 on, so older versions check only
        // isFinishing.
        if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
            // An order taken fresh from the batch may carry no status; it is filled from the
            // batch's status for the same order id, so showOrderFragment can choose a fragment.
            if (newOrder.getOrderStatus() == null)
                newOrder.setOrderStatus(DeliveryStatus.fromValue(analyticsHelper.getBatch().getStatusOf(newOrder.getOrderId())));
            showOrderFragment(newOrder);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding on each resume pairs with the unbind in onPause, so the service connection
        // exists only while the activity is in the foreground.
        viewModel.onActive();
        bindOrderService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onInactive();
        // unbindService throws when the connection is not bound, for example when the service was
        // never connected; the exception is caught and only logged.
        try {
            if (serviceConnection != null)
                unbindService(serviceConnection);
        } catch (Exception e) {
            AppLogger.debug(TAG, "Service not registered");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared order-details menu is reused here, with the tasks and heat-map items hidden.
        getMenuInflater().inflate(R.menu.menu_order_details, menu);
        menu.findItem(R.id.action_tasks).setVisible(false);
        menu.findItem(R.id.action_heat_map).setVisible(false);
        return true;
    }


    @Override
    public void openLoginScreen() {
        // Finishing after starting MainActivity keeps this screen out of the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    //endregion

    //region Service Connection
    @Override
    public void startLocationService() {
        AppUtils.writeLogToFile(getApplicationContext(), "Location Service Started");
        AppLogger.debug(TAG, "started location detection service");
        Intent intent = new Intent(this, LocationUpdateService.class);
        startService(intent);
    }

    @Override
    public void startOrderService() {
        AppUtils.writeLogToFile(getApplicationContext(), "Orders Service Started");
        AppLogger.debug(TAG, "started order service");
        // Starting the service as well as binding it lets it keep running after onPause unbinds.
        Intent intent = new Intent(this, OrderService.class);
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void bindOrderService() {
        Intent intent = new Intent(this, OrderService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void stopLocationService() {
        AppUtils.writeLogToFile(getApplicationContext(), "Location Service stopped");
        AppLogger.debug(TAG, "stopping location detection service");
        Intent lsIntent = new Intent(this, LocationUpdateService.class);
        stopService(lsIntent);
    }

    private void stopOrderService() {
        AppUtils.writeLogToFile(getApplicationContext(), "Orders Service stopped");
        AppLogger.debug(TAG, "started order service");
        Intent osIntent = new Intent(this, OrderService.class);
        stopService(osIntent);
        try {
            if (serviceConnection != null)
                unbindService(serviceConnection);
        } catch (Exception e) {
            AppLogger.debug(TAG, "Service not registered");
        }
    }

    @Override
    public void stopServicesIfOffDuty() {
        // Services stop only when the agent is off duty and every order is delivered; otherwise a
        // cleared session still leaves them running.
        if (!settings.isOnDuty() && analyticsHelper.isAllOrdersDelivered()) {
            stopOrderService();
            stopLocationService();
        }
    }

    @Override
    public void onSessionCleared() {
        // Services are checked before the login screen opens, since openLoginScreen finishes this
        // activity.
        stopServicesIfOffDuty();
        openLoginScreen();
    }
    //endregion

    //region Actions
    @Override
    public void forceLogout() {
        viewModel.clearLocalData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button simply closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Customer details are copied into CustomerActivity extras. Request code 302 is matched
        // again in onActivityResult to act on the screen's reply.
        if (id == R.id.action_customer) {
            OrderFragment orderFragment = findOrderFragment();
            if (orderFragment != null && orderFragment.isAdded()) {
                HashMap<String, String> customerDetails = orderFragment.getCustomerDetails();
                if (customerDetails != null) {
                    Intent intent = new Intent(this, CustomerActivity.class);
                    // Each entry is removed once copied, so the map returned by the fragment is
                    // empty afterwards.
                    Iterator<Map.Entry<String, String>> entryIterator = customerDetails.entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry<String, String> entry = entryIterator.next();
                        intent.putExtra(entry.getKey(), entry.getValue());
                        entryIterator.remove();
                    }
                    startActivityForResult(intent, 302);
                    return true;
                }
            }
            // Reached when the legacy fragment is absent or not added, or gave no details.
            showToast("Cannot view customer info");
        } else if (id == R.id.action_help) {
            OrderFragment orderFragment = findOrderFragment();
            if (orderFragment != null && orderFragment.isAdded())
                orderFragment.requestHelp();
        } else if (id == R.id.action_messages) {
            OrderFragment orderFragment = findOrderFragment();
            if (orderFragment != null && orderFragment.isAdded())
                orderFragment.showCustomerNotes();
        }
        // Help and messages need the legacy OrderFragment to be added and do nothing otherwise,
        // and both fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showGpsDisabledDialog() {
        // The dialog cannot be dismissed by back or an outside touch; its only button opens the
        // location settings.
        AlertDialog.Builder builder = createAlertDialogBuilder("Location",
                "Your GPS seems to be disabled. Please enable it to continue.");
        builder.setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> openLocationSettings(dialog, which));

        // Any exception thrown while showing the dialog is printed rather than passed to the
        // caller.
        try {
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void updateOrder(final DeliveryOrder order, final String status,
                            final StatusUpdateMeta meta, boolean reject) {
        // With the backup setting on, the update is stored locally and reported through
        // statusLiveData; otherwise the agent is asked to use the SMS or call fallback.
        if (settings.isStatusUpdateBcpEnabled()) {
            // The value passed as agentId is the current batch id turned into a string.
            saveStatusUpdate(order, status,
                    String.valueOf(analyticsHelper.getBatch().getBatchId()), meta);
        } else {
            // The reject flag is passed along to showBackupDialog.
            showBackupDialog(order, DeliveryStatus.fromValue(status), "Call exotel", reject);
        }
    }

    private void notifyStatusChanged() {
        // This reports the order on screen, not the order whose record was just saved.
        viewModel.onOrderStatusChanged(deliveryOrder.getOrderId(),
                deliveryOrder.getOrderStatus());
        // Resets the stored edit time to "0" after each reported change.
        settings.setEditTime("0");
    }

    private void saveStatusUpdate(DeliveryOrder order, String status, String agentId, StatusUpdateMeta meta) {
        // Sync state and synced time both start at 0, and meta is stored as Gson JSON.
        DeliveryRecord record = new DeliveryRecord();
        record.setAgentId(agentId);
        record.setOrderId(order.getOrderId());
        record.setMeta(new Gson().toJson(meta));
        record.setSyncState(0);
        record.setSyncedAt(0L);
        record.setStatus(status);
        // dbHelper.insert receives the live data that onCreate observes, which is how a finished
        // save reaches onStatusSaved.
        dbHelper.insert(record, statusLiveData);
    }

    public void showBackupDialog(final DeliveryOrder order,
                                 final DeliveryStatus status,
                                 final String callbackText,
                                 final boolean reject) {
        // No only dismisses, the positive button runs onBackupConfirmed, and nothing is shown if
        // the activity is finishing.
        AlertDialog.Builder builder = createAlertDialogBuilder("Backup",
                "Please give a missed call/ send sms to update the status.");
        builder
                .setNegativeButton("No", OrderActionActivity::ignoreDialog)
                .setPositiveButton(callbackText, (dialog, which) -> {
                    onBackupConfirmed(order, status, dialog, which);
                });
        if (!isFinishing())
            builder.create().show();
    }

    private static void ignoreDialog(DialogInterface dialog, int which) {
    }

    private void onBackupConfirmed(DeliveryOrder order, DeliveryStatus status, DialogInterface dialog, int which) {
        if (!isFinishing()) {
            // The SMS path reports the status change to the view model right away, then calls
            // syncWithBatch.
            if (settings.isFallbackSms()) {
                viewModel.sendStatusSms(order.getOrderId(), settings.getGupshupNumber(), status.toString());
                viewModel.onOrderStatusChanged(order.getOrderId(), status);
                syncWithBatch();
            } else {
                // The dialled string is the backup number for this status, a comma, then the
                // order's index in its batch; the call's return is handled under request code 200.
                callCustomerCenter(order, locationHelper.getBackupNumber(status) + "," + order.getIndexInBatch(), true);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void callCustomerCenter(DeliveryOrder order, String id, boolean capture) {
        // Every call attempt is written to the log file with the number being dialled.
        AppUtils.writeLogToFile(context, "Call customer center: " + id);
        Intent intent = new Intent(Intent.ACTION_CALL);
        // ACTION_CALL dials at once without the dialer screen, which needs the call-phone
        // permission; lint's check is suppressed above.
        intent.setData(Uri.parse("tel:" + id));
        // Only capture-mode calls come back through onActivityResult, where request 200 reports
        // the status change.
        if (!capture) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, 200);
        }
    }
    //endregion

    public void showOrderFragment(DeliveryOrder order) {
        // Nothing happens while finishing. An ASSIGNED order gets the new-request fragment.
        // Otherwise the new flow gets a pickup or deliver fragment, and the legacy flow gets
        // OrderFragment.
        if (!isFinishing()) {
            Fragment fragment;
            String tag;
            Bundle bundle = new Bundle();

            if (DeliveryStatus.ASSIGNED.equals(order.getOrderStatus())) {
                fragment = new NewOrderRequestFragment();
                tag = NewOrderRequestFragment.class.getSimpleName();
                // Example: batch orders [A, B] and order B give BATCHED_ORDER true, order A gives
                // false, and an empty list gives false.
                bundle.putBoolean("BATCHED_ORDER", AppUtils.isEmptyList(analyticsHelper.getBatch().getOrders())
                        ? false : !order.getOrderId().equals(analyticsHelper.getBatch().getOrders().get(0).getOrderId()));
                configureActionBar(false);

            } else {
                // isNewFlow is read from the field, which still holds the previous order until it
                // is replaced below; in onCreate both are the same order.
                if (deliveryOrder.isNewFlow()) {
                    hideActionBar();
                    // Any status at or past PICKEDUP goes to delivery, anything earlier to pickup.
                    if (order.getOrderStatus().isAtOrAfter(DeliveryStatus.PICKEDUP)) {
                        fragment = new OrderDeliverFragment();
                    } else {
                        fragment = new OrderPickUpFragment();
                    }
                    bundle.putBoolean("ALLOW_UPDATE", allowUpdate);
                    // Pickup and deliver fragments share one tag, so findBaseOrderFragment and
                    // showStatus find whichever is shown.
                    tag = BaseOrderFragment.class.getSimpleName();
                } else {
                    configureActionBar(true);
                    fragment = new OrderFragment();
                    tag = OrderFragment.class.getSimpleName();
                }
            }
            // The field is updated before the commit, so later batch checks compare against the
            // order just shown.
            this.deliveryOrder = order;
            bundle.putSerializable("Delivery_Order", order);
            fragment.setArguments(bundle);
            // replace keeps one fragment in the container. commitAllowingStateLoss avoids the
            // exception a normal commit throws when this runs after state has been saved.
            getSupportFragmentManager().beginTransaction().replace(binding.actionLayout.getId(), fragment, tag).commitAllowingStateLoss();
        }
    }

    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
    }

    public void configureActionBar(boolean hasBack) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // With hasBack the up arrow is enabled; without it the whole bar is hidden rather than
            // only the arrow.
            if (hasBack) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionBar.hide();
            }
        }
    }

    //region Activity Result
    public void handleCallCustomer() {
        OrderFragment orderFragment = findOrderFragment();
        if (orderFragment != null) {
            // Only the legacy OrderFragment handles calls; with call masking on, the options list
            // is shown instead of a direct call.
            if (settings.isCallMaskingEnabled())
                orderFragment.showCustomerCallOptions();
            else
                orderFragment.callCustomerPhone();
        }
    }

    public void handleTrackCustomer() {
        OrderFragment orderFragment = findOrderFragment();
        if (orderFragment != null) {
            orderFragment.clearDialogView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug(TAG, "on activity result generic");
        // Request 302 is the customer screen; its intentAction extra chooses calling or tracking,
        // and any other value does nothing.
        if (requestCode == 302 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String intentAction = bundle.getString("intentAction");
            if (intentAction == null) {
                return;
            }
            switch (intentAction) {
                case "callCustomer":
                    handleCallCustomer();
                    break;
                case "trackCustomer":
                    handleTrackCustomer();
                    break;
            }
        }
        // Request 323 logs out only on success, while request 200 (the backup call) reports the
        // status change whatever the result code.
        if (requestCode == 323 && resultCode == RESULT_OK) {
            viewModel.logout();
        } else if (requestCode == 200) {
            AppLogger.debug(TAG, "back from missed call request");
            notifyStatusChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
    //endregion

    public void showConfirmationDialog(final DeliveryOrder order, final DeliveryStatus status) {
        // Only CONFIRMED and REJECTED add a positive button; for any other status the dialog shows
        // with Cancel alone.
        AlertDialog.Builder builder = createAlertDialogBuilder("Confirmation",
                "Are you sure you want to confirm the order ?");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        switch (status) {
            case CONFIRMED:
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm path is blocked only when finishing and, from
                                // JELLY_BEAN_MR1 on, also destroyed; on older versions finishing
                                // alone blocks it.
                                if (isFinishing() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || isDestroyed())) {
                                    Toast.makeText(context, "activity is finishing, restart App", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The event uses the on-screen order's id, while the status
                                    // update goes to the order passed in.
                                    trackEvent("CLICK", new String[]{"order-accept", deliveryOrder.getOrderId()});
                                    viewModel.updateOrderStatus(order, "confirmed", false, "", "");
                                }
                            }
                        }
                );
                break;
            case REJECTED:
                builder.setMessage("Are you sure you want to reject the order ?");
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isFinishing()) {
                                    trackEvent("CLICK", new String[]{"order-reject", deliveryOrder.getOrderId()});
                                    viewModel.updateOrderStatus(order, "rejected", false, "", "");
                                }
                            }
                        }
                );
                break;
            default:
                break;
        }
        builder.create().show();
    }

    /**
     * Passthrough for fragments, which reach the view model through this activity.
     */
    public void updateOrderStatus(DeliveryOrder order, String status, boolean isBulkOrder, String screenName, String prevScreenName) {
        viewModel.updateOrderStatus(order, status, isBulkOrder, screenName, prevScreenName);
    }

    @Override
    public void onRejectTimerTick() {
        // The listener gets the stored remaining times only when the agent is not blocked and a
        // listener is set through setRemainingTimeListener.
        if (!deliveryBoy.isDeFree()) {
            // The map is loaded from preferences on every tick, so the listener always gets the
            // stored values.
            ConcurrentHashMap<String, String> remainingTimes = AppUtils.loadMapFromPrefs(context, "rejectRemainingTime");
            if (remainingTimeListener != null)
                remainingTimeListener.onRemainingTimes(remainingTimes);
        }
    }

    /**
     * One listener at a time; setting a new one replaces the old, and clearRemainingTimeListener
     * drops it.
     */
    public void setRemainingTimeListener(RemainingTimeListener listener) {
        this.remainingTimeListener = listener;
    }

    public void clearRemainingTimeListener() {
        remainingTimeListener = null;
    }

    /**
     * Implemented by whichever screen wants the remaining reject times on each timer tick.
     */
    public interface RemainingTimeListener {
        void onRemainingTimes(Map<String, String> remainingTimes);
    }

    private RemainingTimeListener remainingTimeListener;

    /**
     * Returns null unless the legacy OrderFragment is the one shown, because each fragment kind
     * uses its own tag.
     */
    public OrderFragment findOrderFragment() {
        return (OrderFragment) getSupportFragmentManager()
                .findFragmentByTag(OrderFragment.class.getSimpleName());
    }

    public BaseOrderFragment findBaseOrderFragment() {
        return (BaseOrderFragment) getSupportFragmentManager()
                .findFragmentByTag(BaseOrderFragment.class.getSimpleName());
    }

    //region Assistance
    @Override
    public void hideActionCard() {
        // The slide-up listener set in loadAnimations hides the card once this animation ends.
        binding.actionCard.startAnimation(slideUpAnimation);
    }

    @Override
    public void showAssistanceCard(String ticketId) {
        // Stored here for openOrderAssistance, which builds its placeholder order only when a
        // ticket id is set.
        this.ticketId = ticketId;
        // The card is made visible before the slide-down starts, so the animation runs on a shown
        // view.
        viewModel.assistanceVisibility.set(View.VISIBLE);
        binding.actionCard.startAnimation(slideDownAnimation);
    }

    @Override
    public void showActionCard() {
        viewModel.assistanceVisibility.set(View.VISIBLE);
        binding.actionCard.startAnimation(slideDownAnimation);
    }

    @Override
    public void openOrderAssistance(String orderId, boolean isCnr) {
        // The order is looked up in the current batch. If it is missing and a ticket id is stored,
        // a placeholder DELIVERED order with just the id is sent; otherwise the extra may be null.
        Intent intent = new Intent(this, AssistanceActivity.class);
        DeliveryOrder order = analyticsHelper.getBatch().getOrder(orderId);
        if (!AppUtils.isNullOrEmpty(ticketId) && order == null) {
            order = new DeliveryOrder();
            order.setOrderStatus(DeliveryStatus.DELIVERED);
            order.setOrderId(orderId);
        }
        intent.putExtra("Delivery_Order", order);
        intent.putExtra("CNR", isCnr);
        startActivity(intent);
    }


    /**
     * Registered in onStart and removed in onStop, so broadcasts arrive only while the activity is
     * visible.
     */
    private void registerNotificationReceiver() {
        Log.d(TAG, "registering for mock receiver ");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("randomBroadcast");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // only broadcasts from this app are delivered
            registerReceiver(notificationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notificationReceiver, intentFilter);
        }
    }

    private void unregisterNotificationReceiver() {
        Log.d(TAG, "un-registering for mock receiver ");
        // Pairs with the registration in onStart; both run once per start/stop cycle.
        unregisterReceiver(notificationReceiver);

    }

    /**
     * Handles only the single action added to the filter in registerNotificationReceiver.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A food-prepared notification reloads the base order fragment. After that, a ticket
            // id takes precedence over a payout's order id, which takes precedence over an
            // assistance item, so one intent triggers at most one of the three.
            if (NotificationType.FOOD_PREPARED.matches(intent.getStringExtra("NOTIFICATION_KEY"))) {
                BaseOrderFragment findBaseOrderFragment = findBaseOrderFragment();
                if (findBaseOrderFragment != null && findBaseOrderFragment.isAdded())
                    findBaseOrderFragment.reloadOrder();
            }
            String ticketId = intent.getStringExtra("TICKET_ID");
            if (ticketId != null) {
                viewModel.showTicketUpdate(ticketId);
            } else {
                String orderId = intent.getStringExtra("PAYOUT_ID");
                if (orderId != null)
                    viewModel.showPayout(orderId);
                else {
                    AssistanceItem assistanceItem = (AssistanceItem) intent
                            .getSerializableExtra("ASSISTANCE_ITEM");
                    if (assistanceItem != null) {
                        // An exception from showAssistance is logged rather than escaping
                        // onReceive.
                        try {
                            viewModel.showAssistance(assistanceItem);
                        } catch (Exception e) {
                            AppLogger.error(TAG, e.getLocalizedMessage(), e);
                        }
                    }
                }
            }
        }
    };

    /**
     * Only the slide-up animation has a listener; the slide-down callers set visibility themselves
     * before starting it.
     */
    private void loadAnimations() {
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewModel.assistanceVisibility.set(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //endregion

    @Override
    public void openTicket(String ticketId) {
        // The ticket id is passed under the same TICKET_ID key that this screen's receiver reads.
        Intent intent = new Intent(this, TicketingActivity.class);
        intent.putExtra("TICKET_ID", ticketId);
        startActivity(intent);
    }

    @Override
    public void setActionIcon(int index) {
        // index is used directly as a drawable resource id.
        binding.actionIcon.setImageResource(index);
    }

    @Override
    public void showPayoutOrder(String message) {
        // The message string is passed as the ORDER_ID extra of the order history screen.
        Intent intent = new Intent(this, OrderHistoryActivity.class);
        intent.putExtra("ORDER_ID", message);
        startActivity(intent);
    }

    @Override
    public void closeScreen() {
        // The isFinishing guard keeps repeated close requests from calling finish twice.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void showStatus(DeliveryStatus status) {
        // Updates the on-screen order's status and rebinds the shown new-flow fragment without
        // replacing it; with only the legacy fragment shown, nothing changes.
        BaseOrderFragment orderFragment = (BaseOrderFragment) getSupportFragmentManager()
                .findFragmentByTag(BaseOrderFragment.class.getSimpleName());
        if (orderFragment != null && deliveryOrder != null) {
            deliveryOrder.setOrderStatus(status);
            orderFragment.bindOrder(deliveryOrder);
        }
    }

    @Override
    public String getScreenName() {
        // The name reported for this screen.
        return "order-flow";
    }

    @Override
    public void onBackPressed() {
        // When the first fragment is the new-order request, back resets its view model and is
        // consumed, so the activity stays open; in every other case back behaves normally.
        if (!isFinishing()) {
            if (!AppUtils.isEmptyList(getSupportFragmentManager().getFragments())) {
                Fragment orderFragment = getSupportFragmentManager().getFragments().get(0);
                if (orderFragment instanceof NewOrderRequestFragment) {
                    ((NewOrderRequestFragment) orderFragment).resetViewModel();
                    return;
                }
            }
        }
        super.onBackPressed();
    }
}
