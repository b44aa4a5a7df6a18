/*
 * Runs as a sticky foreground service that polls the server for the signed-in delivery account's
 * current batch and keeps a per-order countdown before unanswered orders are auto-rejected. A
 * fixed-rate Timer and a "getBatchBroadcast" receiver both call fetchBatch. fetchBatch passes each
 * new batch to handleBatch, which compares it with the cached batch, acknowledges and announces
 * new orders, and records orders that disappeared as unassigned. Reject countdowns live in the
 * rejectTimes map, saved under "rejectRemainingTime" so they survive restarts. RejectTimerTask
 * reloads, decrements and saves that map on every tick and calls autoRejectOrder when an entry
 * reaches zero. An activity registered through registerClient receives syncWithBatch and
 * onRejectTimerTick callbacks.
 */
package in.swiggy.delivery.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import in.swiggy.delivery.R;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.BatchResponse;
import in.swiggy.delivery.data.pojo.DeliveryBatch;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.GetConfigResponse;
import in.swiggy.delivery.data.pojo.OrderStatusMap;
import in.swiggy.delivery.models.LocationStats;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class OrderService extends BaseService {

    private static final String TAG = "OrderService";
    /**
     * Services are constructed on the main thread, so this Handler posts to the main looper; both
     * timer tasks post their work through it, so fetchBatch, batchInProgress and rejectTimes run
     * on the same thread as the Rx callbacks observed on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Fixed-rate poll timer, created in onCreate and cancelled in onDestroy.
     */
    public Timer fetchTimer = null;
    public Timer rejectTimer = null;
    /**
     * Maps order id to remaining reject seconds, stored as decimal strings; -1 marks an order
     * already auto-rejected, and any value of zero or more still counts as pending.
     */
    private Map<String, String> rejectTimes;
    /**
     * Blocks overlapping fetches; every exit of the success and error handlers resets it, because
     * while it stays true every later fetchBatch call returns at once.
     */
    private boolean batchInProgress;
    /**
     * Null until an activity calls registerClient, so every use checks for null first.
     */
    OrderServiceCallback callback;
    private final IBinder binder = new OrderServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        batchInProgress = false;
        try {
            rejectTimes = AppUtils.loadMapFromPrefs(getApplicationContext(), "rejectRemainingTime");
            // The stored value is in seconds; with no preference the default 30 becomes 30000 ms
            // between polls, and the delay of 0 makes the first poll run at once.
            int orderFetchTime = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("getorderFast", 30) * 1000;
            if (fetchTimer != null) {
                fetchTimer.purge();
                fetchTimer.cancel();
            }
            batchInProgress = false;
            fetchTimer = new Timer();
            fetchTimer.scheduleAtFixedRate(new BatchFetchTask(), 0, orderFetchTime);
            // Resumes countdowns restored from preferences; a timer is only created if some entry
            // is still zero or above.
            startRejectTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered outside the try, so an error while setting up the timers still leaves
        // broadcast-triggered fetches working.
        registerBatchReceiver();
    }

    /**
     * The activity must implement OrderServiceCallback, otherwise the cast throws
     * ClassCastException; a later registration replaces the earlier one.
     */
    public void registerClient(Activity activity) {
        callback = (OrderServiceCallback) activity;
        AppLogger.debug(TAG, "registered client with service");
    }

    /**
     * Cancels any running reject timer before deciding whether a new one is needed, so repeated
     * calls never leave two timers decrementing the same entries.
     */
    public void startRejectTimer() {
        AppLogger.debug(TAG, "intializing reject timer");
        if (rejectTimer != null) {
            rejectTimer.purge();
            rejectTimer.cancel();
        }
        if (hasRejectTimers()) {
            rejectTimer = new Timer();
            rejectTimer.scheduleAtFixedRate(new RejectTimerTask(), 0, AppUtils.DEFAULT_INTERVAL_MS);
        }

    }

    private void registerBatchReceiver() {
        Log.d(TAG, "registering for get batch reciever ");
        IntentFilter filter = new IntentFilter();
        filter.addAction("getBatchBroadcast");
        context.registerReceiver(batchReceiver, filter);
    }

    private void unregisterBatchReceiver() {
        Log.d(TAG, "unregistering for get batch reciever ");
        context.unregisterReceiver(batchReceiver);
    }

    /**
     * Returns true as soon as one value is zero or more, so an entry of 0 still counts and is
     * auto-rejected on the next tick; only negative entries are finished, and an empty map returns
     * false.
     */
    private boolean hasRejectTimers() {
        for (Map.Entry<String, String> entry : rejectTimes.entrySet()) {
            if (Integer.parseInt(entry.getValue()) >= 0) return true;
        }
        return false;
    }

    public class OrderServiceBinder extends Binder {
        public OrderService getService() {
            return OrderService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground keeps the service running with the helper's notification, and
        // START_STICKY asks the system to recreate the service after it is killed.
        startForeground(NotificationHelper.getForegroundNotificationId(), NotificationHelper.getForegroundNotification(this));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Everything is released inside one try block, so an exception in an earlier step
            // skips the later ones; rejectTimer is null-checked because startRejectTimer only
            // creates it when countdowns exist.
            unregisterBatchReceiver();
            fetchTimer.purge();
            fetchTimer.cancel();
            if (rejectTimer != null) {
                rejectTimer.purge();
                rejectTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class BatchFetchTask extends TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // When AppUtils.isNullOrEmpty returns true for the token, this service and
                    // LocationUpdateService are stopped. Otherwise a fetch is attempted.
                    if (AppUtils.isNullOrEmpty(deliveryBoy.getAuthToken())) {
                        stopService(new Intent(OrderService.this, OrderService.class));
                        stopService(new Intent(OrderService.this, LocationUpdateService.class));
                    } else {
                        try {
                            fetchBatch();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests the batch changed since the stored edit time, unless a request is still in flight
     * or the network is down; both early returns leave batchInProgress untouched. The result is
     * observed on the main thread, where its handlers update settings, the cached batch and the
     * registered client.
     */
    private void fetchBatch() {
        if (batchInProgress) {
            AppLogger.debug(TAG, "get Order already in progress");
            return;
        }
        if (!systemServices.isNetworkAvailable()) return;
        String editTime = settings.getEditTime();
        // Set only after both checks, so a tick that finds no network does not block the next one.
        batchInProgress = true;
        preferenceStore.getBatch(deliveryBoy.getAuthToken(), editTime)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleBatchResponse((BatchResponse) o);
                    }

                    public void handleBatchResponse(BatchResponse response) {
                        AppLogger.debug(TAG, "get order api success: " + response.getMessage() + "statusCode: " + response.getCode());
                        AppLogger.debug(TAG, "response batch " + new Gson().toJson(response.getBatch()));
                        boolean refreshHeader = true;
                        // Code "0" means the response carries a batch; any other code ends the
                        // cached batch and marks the account free.
                        if (response.getCode().equals("0")) {
                            DeliveryBatch newBatch = response.getBatch();
                            deliveryBoy.setDeFree(false);
                            // Acts only when the server flag differs from the stored one, and
                            // fetches config only when the flag turns true. With stored false and
                            // incoming true, config is fetched and true is stored; a later true
                            // does nothing; an incoming false only stores false.
                            if (newBatch.getConfigChanged() != null && newBatch.getConfigChanged() != settings.isConfigFetched()) {
                                if (newBatch.getConfigChanged()) fetchConfig();
                                settings.setConfigFetched(newBatch.getConfigChanged());
                            }
                            if (newBatch.getEditTime() != null) {
                                // Skip batches that are not newer than the last one handled
                                if (newBatch.getEditTime() <= Long.parseLong(editTime)) {
                                    // Example: with stored "100" and incoming 100, this returns
                                    // with the flag reset but without the client callback; with
                                    // incoming 101, "101" is stored and processing continues.
                                    batchInProgress = false;
                                    return;
                                } else settings.setEditTime(String.valueOf(newBatch.getEditTime()));
                            }
                            // handleBatch runs before the new batch is cached, so it can still
                            // read the previous batch through appComponent.getBatch().
                            handleBatch(newBatch);
                            appComponent.setBatch(newBatch);
                        } else {
                            // Only the first non-zero response after holding a batch does this
                            // cleanup; once the account is marked free, later responses only skip
                            // the client refresh.
                            if (!deliveryBoy.isDeFree()) {
                                settings.setNewOrder(false);
                                DeliveryBatch cachedBatch = appComponent.getBatch();
                                if (cachedBatch != null) {
                                    // Orders still pending in the cached batch are recorded as
                                    // unassigned before the batch is ended.
                                    List<String> unAssignedPastOrders = cachedBatch.getPendingOrderIds();
                                    if (unAssignedPastOrders.size() > 0) {
                                        settings.setUnAssignedOrderList(TextUtils.join(",", unAssignedPastOrders));
                                        systemServices.showOrdersNotification("Order is Unassigned ");
                                    }
                                    appComponent.endBatch();
                                }
                                deliveryBoy.setDeFree(true);
                                // Clears the stored countdowns; a running reject timer reloads
                                // from preferences on its next tick, finds nothing pending and
                                // stops.
                                AppUtils.saveMapToPrefs(new HashMap<String, String>(), getApplicationContext(), "rejectRemainingTime");
                            } else refreshHeader = false;
                        }
                        if (callback != null && refreshHeader)
                            callback.syncWithBatch();
                        settings.setLogoutEnabled(false);
                        batchInProgress = false;
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleBatchError((Throwable) o);
                    }

                    // A 401 turns duty off and refreshes the client; other HTTP codes, and
                    // throwables that are not HttpException (whose cast throws and is caught),
                    // only reset the progress flag.
                    public void handleBatchError(Throwable throwable) {
                        throwable.printStackTrace();
                        try {
                            if (((HttpException) throwable).code() == 401) {
                                AppUtils.writeLogToFile(context, "unauthorized for get batch");
                                settings.setOnDuty(false);
                                if (callback != null)
                                    callback.syncWithBatch();
                                batchInProgress = false;
                                return;
                            }
                        } catch (Exception ex) {
                            AppLogger.debug(TAG, ex.getLocalizedMessage());
                        }
                        batchInProgress = false;
                    }
                });

    }

    /**
     * Lets other components force an immediate fetch with the "getBatchBroadcast" action; it
     * shares fetchBatch's in-progress guard with the polling timer.
     */
    private final BroadcastReceiver batchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "get batch broadcast received.");
            fetchBatch();
        }
    };

    /**
     * Tells listeners of "newOrderBroadcast" that handleBatch found new orders.
     */
    private void broadcastNewOrder() {
        Intent intent = new Intent("newOrderBroadcast");
        intent.setAction("newOrderBroadcast");
        context.sendBroadcast(intent);
        Log.d(TAG, "broadcasting new Order");
    }

    /**
     * Compares the new batch with the cached one. A new order is an order id whose status the
     * cached batch lacks, taken from this batch and from its next batch, and each one gets a
     * reject countdown. With no cached batch, all pending ids count as new and get no countdown.
     * When nothing is new, cached pending ids missing from the new batch become the unassigned
     * list.
     */
    private void handleBatch(DeliveryBatch newBatch) {
        DeliveryBatch currentBatch = appComponent.getBatch();
        List<String> newOrderList = new ArrayList<>();
        List<String> unAssignedOrderList = new ArrayList<>();
        boolean isTimerUpdated = false;
        if (currentBatch == null) {
            newOrderList = newBatch.getPendingOrderIds();
        } else {
            // Reject timers are given in minutes and kept in seconds
            for (OrderStatusMap statusMap : newBatch.getStatuses()) {
                if (!currentBatch.hasStatusFor(statusMap.getOrderId())) {
                    newOrderList.add(statusMap.getOrderId());
                    DeliveryOrder deliveryOrder = newBatch.getOrder(statusMap.getOrderId());
                    // Example: a reject timer of "3" is stored as "180".
                    rejectTimes.put(statusMap.getOrderId(), String.valueOf(Integer.parseInt(deliveryOrder.getRejectTimer()) * 60));
                    isTimerUpdated = true;
                }
            }
            // Orders in the following batch are also acknowledged and timed; the null checks cover
            // a missing next batch or status list.
            if (newBatch.getNextBatch() != null && newBatch.getNextBatch().getStatuses() != null) {
                for (OrderStatusMap statusMap : newBatch.getNextBatch().getStatuses()) {
                    if (!currentBatch.hasStatusFor(statusMap.getOrderId())) {
                        newOrderList.add(statusMap.getOrderId());
                        DeliveryOrder deliveryOrder = newBatch.getOrder(statusMap.getOrderId());
                        rejectTimes.put(statusMap.getOrderId(), String.valueOf(Integer.parseInt(deliveryOrder.getRejectTimer()) * 60));
                        isTimerUpdated = true;
                    }
                }
            }
        }
        if (newOrderList.size() > 0) {
            broadcastNewOrder();
            settings.setNewOrder(true);
            // All new ids go in one acknowledgement, joined as "a,b,c".
            acknowledgeOrder(TextUtils.join(",", newOrderList));
            systemServices.showOrdersNotification("New order is assigned");
            // The restart picks up the new entries, and the map is then saved. The save matters
            // because every reject tick reloads the map from preferences, and ticks are posted
            // through handler, so the first one runs only after this method returns.
            if (isTimerUpdated) {
                startRejectTimer();
                AppUtils.saveMapToPrefs(rejectTimes, getApplicationContext(), "rejectRemainingTime");
            }
        } else if (currentBatch != null) {
            List<String> unackedOrders = currentBatch.getPendingOrderIds();
            for (String ackedOrderId : unackedOrders) {
                if (!newBatch.hasStatusFor(ackedOrderId))
                    unAssignedOrderList.add(ackedOrderId);
            }
            // Written even when empty, so an earlier unassigned list is replaced by an empty
            // string once every cached pending order is still present.
            settings.setUnAssignedOrderList(TextUtils.join(",", unAssignedOrderList));
            if (unAssignedOrderList.size() > 0) {
                systemServices.showOrdersNotification("Order is Unassigned ");
            }
        }
    }

    /**
     * Requests config asynchronously with Retrofit's enqueue; only a successful body with code "0"
     * is stored, and JSON parse errors are printed and dropped.
     */
    private void fetchConfig() {
        preferenceStore.getConfig(deliveryBoy.getAuthToken())
                .enqueue(new Callback<GetConfigResponse>() {
                    @Override
                    public void onResponse(Call<GetConfigResponse> call, Response<GetConfigResponse> response) {
                        logResponseError("order-flow", "/api/delivery_boy/get-config", null, response);
                        if (response.isSuccessful() && response.body() != null) {
                            if ("0".equals(response.body().getCode())) {
                                try {
                                    AppUtils.storeConfigs(context, new JSONObject(response.body().getData().toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetConfigResponse> call, Throwable t) {
                        logThrowable("order-flow", "/api/delivery_boy/get-config", null, t);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Both outcomes of the acknowledgement are only logged.
     */
    private void acknowledgeOrder(String orderIds) {
        preferenceStore.acknowledgeOrder(deliveryBoy.getAuthToken(), orderIds)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        logResponseError("order-flow", "/api/delivery_boy/order_ack", null, response);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        logThrowable("order-flow", "/api/delivery_boy/order_ack", null, t);
                    }
                });
    }

    /**
     * Sends the given status only while the network is up and the cached batch still shows the
     * order as ASSIGNED, so an order already acted on is left alone. Location, battery level and
     * location accuracy go with the request. On code "0" the order is saved locally as
     * AUTO_REJECTED and the client is refreshed; failures are only logged.
     */
    public void autoRejectOrder(String status, final String orderId) {
        AppLogger.debug(TAG, "Auto reject called");
        if (!systemServices.isNetworkAvailable()) return;
        if (appComponent.getBatch().getStatusOf(orderId).equals(DeliveryStatus.ASSIGNED.toString())) {
            preferenceStore.updateDeliveryStatus(deliveryBoy.getAuthToken(), status,
                    orderId, "", deliveryBoy.getLocation().toString(), systemServices.getBatteryLevel(), false, "", LocationStats.getLocationAccuracy())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new rx.functions.Action1() {
                        @Override
                        public void call(Object o) {
                            handleRejectResponse((BaseResponse) o);
                        }

                        public void handleRejectResponse(BaseResponse response) {
                            AppLogger.debug(TAG, "status udpate success: " + response.getMessage() + "statusCode: " + response.getCode());
                            if (response.getCode().equals("0")) {
                                appComponent.saveOrderStatus(orderId, DeliveryStatus.AUTO_REJECTED);
                                if (callback != null)
                                    callback.syncWithBatch();
                            }
                        }
                    }, new rx.functions.Action1() {
                        @Override
                        public void call(Object o) {
                            handleRejectError((Throwable) o);
                        }

                        public void handleRejectError(Throwable throwable) {
                            throwable.printStackTrace();
                            AppLogger.debug(TAG, "auto reject api failed");
                        }
                    });
        }
    }

    /**
     * Each tick reloads the map from preferences, so clears made elsewhere take effect. An entry
     * above zero whose order is still assigned counts down by one. An entry at zero triggers
     * autoRejectOrder and becomes -1, so it fires only once. All other entries are left as they
     * are.
     */
    class RejectTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("OrderSerivce", "update reject timer task");
                        rejectTimes = AppUtils.loadMapFromPrefs(getApplicationContext(), "rejectRemainingTime");
                        for (Map.Entry<String, String> entry : rejectTimes.entrySet()) {
                            Log.d(TAG, "timer: " + entry.getValue());
                            // Example with the batching flag on: 180 counts down silently to 120,
                            // ticks the client from 119 to 90, beeps and ticks from 89 to 1, and
                            // reaches 0; on the following tick the order is rejected and set to
                            // -1.
                            if (Integer.parseInt(entry.getValue()) > 0 && appComponent.isAssigned(entry.getKey())) {
                                // Under 90 seconds left: beep and call onRejectTimerTick on every
                                // tick.
                                if (Integer.parseInt(entry.getValue()) < 90) {//1.5 min
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtils.playSound(R.raw.beep1, getApplicationContext());
                                        }
                                    }.run();
                                    AppLogger.debug(TAG, "reject time " + entry.getKey() + " is " + entry.getValue());
                                    if (callback != null)
                                        callback.onRejectTimerTick();
                                } else if (Integer.parseInt(entry.getValue()) < 120 && settings.
                                        isFeatureEnabled("enableBatchingFlow")) { //2 min
                                    if (callback != null)
                                        callback.onRejectTimerTick();
                                }
                                rejectTimes.put(entry.getKey(), String.valueOf(Integer.parseInt(entry.getValue()) - 1));
                            } else if (Integer.parseInt(entry.getValue()) == 0) {
                                Log.d(TAG, "rejecting order " + entry.getKey());
                                autoRejectOrder(DeliveryStatus.AUTO_REJECTED.toString(), entry.getKey());
                                rejectTimes.put(entry.getKey(), "-1");
                            }
                        }
                        // Saved on every tick so a recreated service resumes from the latest
                        // counts.
                        AppUtils.saveMapToPrefs(rejectTimes, getApplicationContext(), "rejectRemainingTime");
                        // When no entry is left at zero or above, the timer stops and the stored
                        // map is emptied, which also drops the -1 markers.
                        if (!hasRejectTimers()) {
                            rejectTimer.purge();
                            rejectTimer.cancel();
                            AppUtils.saveMapToPrefs(new HashMap<String, String>(), getApplicationContext(), "rejectRemainingTime");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Implemented by the activity passed to registerClient. onRejectTimerTick fires on countdown
     * ticks below the thresholds in RejectTimerTask, and syncWithBatch fires after batch, duty or
     * auto-reject changes.
     */
    public interface OrderServiceCallback {
        void onRejectTimerTick();

        void syncWithBatch();
    }
}
