/*
 * Runs the orders screen of a delivery app. The view model keeps observable visibility flags and
 * banner text for the layout, and passes each UI command to an OrderFragmentView. init creates
 * those observables and then runs the startup checks, so it must run before any other method that
 * reads them. The duty, logout and status-update actions call the backend through apiService and
 * show a progress dialog while they wait. On the reply they update settings and call
 * refreshOrderState, which switches between the loading, start-duty and main layouts. getTasks
 * turns the stored DeliveryBatch and its next batch into one flat list of section headers and task
 * rows, and a location broadcast receiver is registered in onActive and removed in onInactive.
 */
package in.swiggy.delivery.viewmodel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.BankDetailsActivity;
import in.swiggy.delivery.activities.Incentive_Activity;
import in.swiggy.delivery.activities.LegalActivity;
import in.swiggy.delivery.activities.NoticeBoardActivity;
import in.swiggy.delivery.activities.SlotSignUpActivity;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.DeliveryBatch;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.OrderStatusMap;
import in.swiggy.delivery.data.pojo.StartDutyResponse;
import in.swiggy.delivery.data.pojo.StatusUpdateData;
import in.swiggy.delivery.data.pojo.StatusUpdateResponse;
import in.swiggy.delivery.data.pojo.Task;
import in.swiggy.delivery.models.LocationStats;
import in.swiggy.delivery.loginhistory.view.LoginHistoryActivity;
import in.swiggy.delivery.loyaltypoints.main.view.LoyaltyPointsActivity;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.BillPhotoManager;
import in.swiggy.delivery.util.OrderStatusTracker;
import in.swiggy.delivery.contract.OrderFragmentCallbacks.OrderFragmentView;
import in.swiggy.delivery.referral.view.ReferralActivity;
import in.swiggy.delivery.services.LocationUpdateService;
import in.swiggy.delivery.services.NetworkListenerService;
import in.swiggy.delivery.services.OrderService;
import in.swiggy.delivery.view.activities.DEIncentivesActivity;
import in.swiggy.delivery.view.activities.HistoryActivity;
import in.swiggy.delivery.view.activities.KnowNuggetsActivity;
import in.swiggy.delivery.view.activities.OrderHistoryActivity;
import in.swiggy.delivery.view.activities.ProfileActivity;
import in.swiggy.delivery.view.activities.TicketingActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public class OrdersViewModel extends BaseViewModel implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "OrdersViewModel";
    /**
     * Receives every UI command. openActivity casts it to Activity, so the object passed to the
     * constructor must also be an Activity.
     */
    private OrderFragmentView orderView;
    /**
     * Set by markStatusChanged or setPendingStatusRefresh. While true, refreshOrderState skips the
     * loading branch and shows the start-duty layout; both refresh branches clear it again.
     */
    private boolean refreshPending;
    /**
     * The last assistance message received. onNoticeClicked reads its order id for the ASSISTANCE
     * and CNR actions.
     */
    private AssistanceItem assistanceItem;
    /**
     * Selects what onNoticeClicked does. It holds one of "NONE", "ASSISTANCE", "CNR", "PAYOUT" or
     * "TICKETING", and each banner update overwrites it, so only the latest banner's action
     * survives.
     */
    private String actionType = "NONE";
    /**
     * Created in init with this screen's name. refreshStatusTracker checks it for null before use.
     */
    private OrderStatusTracker orderStatusTracker;
    /**
     * The payout or ticket id from the latest banner. onNoticeClicked passes it to the matching
     * screen.
     */
    private String referenceId;

    /**
     * Each flag holds a View visibility constant bound by the layout. All of them stay null until
     * init runs, so calling anything that reads them after the constructor alone throws.
     */
    public ObservableInt mainVisibility;
    public ObservableInt dutyOffVisibility;
    public ObservableInt offlineVisibility;
    public ObservableInt ordersVisibility;
    public ObservableInt dutyOnVisibility;
    public ObservableInt loadingVisibility;
    public ObservableInt bannerVisibility;
    public ObservableInt startDutyVisibility;
    /**
     * Title and body of the notice banner, filled by the assistance, payout and ticket handlers.
     */
    public ObservableField<String> noticeDescription;
    public ObservableField<String> noticeTitle;
    /**
     * "Last Updated N min(s) ago" text. updateLastUpdatedText and the location receiver write it.
     */
    public ObservableField<String> lastUpdatedText;


    /**
     * Only stores the view. The observables and the tracker are built in init.
     */
    public OrdersViewModel(@NonNull OrderFragmentView orderView) {
        this.orderView = orderView;
    }

    /**
     * super.init runs first, then every observable is created before refreshOrderState, which
     * reads and sets them. The status-update flag is cleared so that a value left set cannot make
     * updateOrderStatus refuse the first update. After that, the kiosk, document, delay and
     * battery checks each run once.
     */
    @Override
    public void init() {
        super.init();
        mainVisibility = new ObservableInt(View.GONE);
        dutyOffVisibility = new ObservableInt(View.GONE);
        offlineVisibility = new ObservableInt(View.GONE);
        ordersVisibility = new ObservableInt(View.GONE);
        dutyOnVisibility = new ObservableInt(View.GONE);
        networkHelper = new BillPhotoManager(context, getScreenName());
        startDutyVisibility = new ObservableInt(View.GONE);
        loadingVisibility = new ObservableInt(View.GONE);
        orderStatusTracker = new OrderStatusTracker(context, getScreenName());
        noticeDescription = new ObservableField<>("");
        noticeTitle = new ObservableField<>("");
        lastUpdatedText = new ObservableField<>("");
        bannerVisibility = new ObservableInt(View.GONE);
        settings.setStatusUpdateInProgress(false);
        refreshOrderState();
        checkKioskStatus();
        checkRequiredDocs();
        checkDelayedOrders();
        checkBattery();
    }

    /**
     * Decides the layout. When the courier is not free, not all orders are delivered and the
     * stored batch has orders, it tests three more things: no refresh is pending,
     * loadingVisibility is not GONE, and an order fragment exists. If all three hold, a VISIBLE
     * loader is re-applied through setLoading(true), and an INVISIBLE one is left as it is. Any
     * other combination shows the start-duty layout. When the courier is free, all orders are
     * delivered or the batch is empty, the main duty layout is shown. Example: pending refresh
     * true with a busy courier leads to showDutyOffState, and refreshPending becomes false.
     */
    public void refreshOrderState() {
        AppLogger.debug(TAG, "de free " + deliveryBoy.isDeFree() + " all order delivered " + prefsHelper.isAllOrdersDelivered());
        if (!deliveryBoy.isDeFree() && !prefsHelper.isAllOrdersDelivered() && !AppUtils.isEmptyList(prefsHelper.getBatch().getOrders())) {
            if (!refreshPending && loadingVisibility.get() != View.GONE && orderView.getOrderFragment() != null) {
                if (loadingVisibility.get() == View.VISIBLE) {
                    setLoading(true);
                }
            } else {
                refreshPending = false;
                showDutyOffState();
            }
        } else {
            refreshPending = false;
            showDutyOnState();
        }
    }

    /**
     * Collapses the view, hides the main area and the loader, and leaves only the start-duty
     * control visible.
     */
    private void showDutyOffState() {
        orderView.setExpanded(false);
        mainVisibility.set(View.GONE);
        startDutyVisibility.set(View.VISIBLE);
        loadingVisibility.set(View.GONE);
        orderView.setLoadingVisible(false);
    }

    /**
     * Shows the main area. Inside it, the settings on-duty flag chooses between the orders list
     * with the duty-on section and the duty-off section.
     */
    private void showDutyOnState() {
        orderView.setExpanded(false);
        mainVisibility.set(View.VISIBLE);
        startDutyVisibility.set(View.GONE);
        loadingVisibility.set(View.GONE);
        orderView.setLoadingVisible(false);
        if (settings.isOnDuty()) {
            ordersVisibility.set(View.VISIBLE);
            // The last-updated text is refreshed only when the orders list becomes visible.
            updateLastUpdatedText();
            dutyOnVisibility.set(View.VISIBLE);
            dutyOffVisibility.set(View.GONE);
        } else {
            ordersVisibility.set(View.GONE);
            dutyOnVisibility.set(View.GONE);
            dutyOffVisibility.set(View.VISIBLE);
        }
        // The offline banner follows the network state at the moment the layout is applied.
        offlineVisibility.set(systemServices.isNetworkAvailable() ? View.GONE : View.VISIBLE);
    }

    /**
     * Checks for delayed orders first, so a delay alert is raised even when the layout does not
     * change.
     */
    public void onRefresh() {
        checkDelayedOrders();
        refreshOrderState();
    }

    /**
     * Called each time the screen becomes active. It registers the location receiver that
     * onInactive removes, restarts any service that is missing, pushes queued statuses, and may
     * log out if the kiosk home check fails.
     */
    @Override
    public void onActive() {
        super.onActive();
        checkNetwork();
        checkLocationService();
        registerLocationReceiver();
        ensureServicesRunning();
        refreshStatusTracker();
        checkKioskMode();
        // The offline banner is updated here only while the orders list is shown. Other layouts
        // get it from showDutyOnState.
        if (ordersVisibility.get() == View.VISIBLE) {
            offlineVisibility.set(systemServices.isNetworkAvailable() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onInactive() {
        super.onInactive();
        unregisterLocationReceiver();
    }

    public String getDeName() {
        return deliveryBoy.getDeliveryBoyName();
    }

    public String getDeId() {
        return deliveryBoy.getDeliveryBoyId();
    }

    /**
     * Unchecks the item so the drawer does not keep it highlighted, and returns true on every path
     * so the event counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        item.setChecked(false);
        switch (item.getItemId()) {
            case R.id.duty_switch:
                orderView.closeDrawer();
                // Stopping duty needs the order to have been picked up, according to prefsHelper.
                // Otherwise a toast is shown and the drawer action ends there, without
                // confirmation.
                if (settings.isOnDuty()) {
                    if (!prefsHelper.isPickedUp()) {
                        orderView.showToast("You cannot press on stop duty before pickedup");
                        return true;
                    }
                    orderView.confirmStopDuty();
                } else {
                    orderView.startDuty();
                }
                break;
            case R.id.profile_image:
            case R.id.profile:
                openActivity(ProfileActivity.class);
                break;
            case R.id.incentives:
                // A feature flag picks which incentives screen opens. The history entry below uses
                // the same pattern.
                openActivity(settings.isFeatureEnabled("new_incentive_screens_enabled") ? DEIncentivesActivity.class : Incentive_Activity.class);
                break;
            case R.id.logout:
                onLogoutMenu();
                break;
            case R.id.history:
                openActivity(settings.isFeatureEnabled("history_v2_enabled") ? OrderHistoryActivity.class : HistoryActivity.class);
                break;
            case R.id.notice_board:
                openActivity(NoticeBoardActivity.class);
                break;
            case R.id.issues:
                openActivity(TicketingActivity.class);
                break;
            case R.id.loyalty_points:
                openActivity(LoyaltyPointsActivity.class);
                break;
            case R.id.login_history:
                openActivity(LoginHistoryActivity.class);
                break;
            case R.id.slotSignUp:
                openActivity(SlotSignUpActivity.class);
                break;
            case R.id.legal:
                openActivity(LegalActivity.class);
                break;
            case R.id.invite_contact:
                openActivity(ReferralActivity.class);
                break;
            case R.id.know_nuggets:
                openActivity(KnowNuggetsActivity.class);
                break;
            case R.id.bank_details:
                openActivity(BankDetailsActivity.class);
                break;
            default:
                Toast.makeText(context, "Something is wrong", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Logs a CLICK event with the target's simple class name, closes the drawer and then starts
     * the activity from the view.
     */
    public void openActivity(Class<?> cls) {
        logEvent("CLICK", new String[]{"open-activity", cls.getSimpleName()});
        Intent i = new Intent((Activity) orderView, cls);
        orderView.closeDrawer();
        orderView.startActivity(i);
    }

    /**
     * Runs only in kiosk mode. The request is made on the IO scheduler and the result is delivered
     * on the main thread. A success shows a toast. An HTTP 400 error logs to file and forces
     * logout(). Any other error, including one that is not an HttpException (where the cast
     * throws), ends in the empty catch and changes nothing.
     */
    private void checkKioskStatus() {
        if (settings.isKioskMode()) {
            kioskApi.checkKioskActive(deliveryBoy.getAuthToken(), deliveryBoy.getDeliveryBoyId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<JsonObject>() {
                                   @Override
                                   public void call(JsonObject jsonObject) {
                                       onKioskSuccess(jsonObject);
                                   }

                                   public void onKioskSuccess(JsonObject response) {
                                       AppLogger.debug(TAG, "Kiosk api success");
                                       orderView.showToast("kiosk api sucess");
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       onKioskError(throwable);
                                   }

                                   public void onKioskError(Throwable e) {
                                       try {
                                           if (((HttpException) e).code() == 400) {
                                               orderView.showToast("Not active on kiosk");
                                               AppUtils.writeLogToFile(context, "Not on kiosk");
                                               Log.d(TAG, "Forced Logout ");
                                               logout();
                                           }
                                       } catch (Exception e1) {
                                       }
                                   }
                               }
                    );
        }
    }

    /**
     * Only one screen is opened. The legal agreement takes precedence over bank details, which are
     * asked for only once the agreements are accepted.
     */
    public void checkRequiredDocs() {
        if (!settings.isAgreementsAgreed()) {
            orderView.openRequiredScreen("legal");
        } else if (!settings.isUpdateBankDetails()) {
            orderView.openRequiredScreen("bank_details");
        }
    }

    /**
     * Hides the badge when offline and returns whether a network is available. onActive ignores
     * the return value.
     */
    public boolean checkNetwork() {
        if (!systemServices.isNetworkAvailable()) {
            orderView.hideBadge();
            return false;
        }
        return true;
    }

    public void onDutyClick(View v) {
        orderView.startDuty();
    }

    /**
     * Starts sending queued network feedback without waiting for it, then calls the logout API. A
     * successful response with a body, or an HTTP 401, both clear the local session through
     * onLoggedOut. Any other response shows its message and keeps the session. A transport failure
     * only shows a retry toast.
     */
    public void logout() {
        sendPendingNetworkFeedback();
        orderView.showProgressDialog("", "Logging out...", false);
        apiService.logout(deliveryBoy.getAuthToken(), deliveryBoy.getLocation().toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                orderView.dismissProgressDialog();
                logApiResponse("/api/delivery_boy/logout", null, response);
                if ((response.isSuccessful() && response.body() != null)
                        || response.code() == 401) {
                    orderView.showToast("Log out request success");
                    onLoggedOut();
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                orderView.showToast("Log out api failed, please try again.");
                orderView.dismissProgressDialog();
                logApiError("/api/delivery_boy/logout", null, t);
            }
        });
    }

    /**
     * Tries to upload the log file from external storage. Any exception is logged and ignored, so
     * clearing the session and notifying the view happen even when the upload fails.
     */
    public void onLoggedOut() {
        try {
            AppUtils.uploadOrderFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + settings.getLogFileName()), context, getScreenName());
        } catch (Exception e) {
            AppLogger.debug(TAG, "Upload log file failed");
        }
        deliveryBoy.clearSession();
        orderView.onSessionCleared();
    }

    /**
     * Logout goes ahead when no confirmation is required or when no attended slot holds it back. Otherwise
     * the view's enabled state is reset to the stored duty-allowed value and no request is sent.
     */
    public void handleLogout() {
        boolean noAttendedSlot = hasNoAttendedSlot();
        // Read before branching, but only the branch that holds logout back uses it.
        boolean savedValue = settings.isSignUpLogoutAllowed();
        if (settings.isSlotSignUpVisible() && !noAttendedSlot) {
            orderView.setDutySwitchEnabled(savedValue);
        } else {
            logout();
        }
    }

    /**
     * Success needs an HTTP success, a body and a response code of "0". The data object is then
     * re-parsed as JSONObject and its configs are stored. A true start_duty value puts the courier
     * on duty, marks the agreements as accepted, refreshes the layout and opens the bank-details
     * screen when updated_bank_details is false. A false value opens the legal screen instead. A
     * missing key throws JSONException, which is logged, and no state changes. A 401 response
     * clears the session, and any other response shows a failure alert.
     */
    public void startDuty() {
        orderView.showProgressDialog("", "Starting duty...", false);
        apiService.startDuty(deliveryBoy.getAuthToken(), deliveryBoy.getLocation().toString(), systemServices.getAppVersion()).enqueue(new Callback<StartDutyResponse>() {
            @Override
            public void onResponse(Call<StartDutyResponse> call, Response<StartDutyResponse> resp) {
                logApiResponse("/api/delivery_boy/start-duty", null, resp);
                orderView.dismissProgressDialog();
                if (resp.isSuccessful() && resp.body() != null && "0".equals(resp.body().getCode())) {
                    orderView.showToast("start duty request success");
                    try {
                        JSONObject data = new JSONObject(resp.body().getData().toString());
                        AppUtils.storeConfigs(context, data);
                        if (data.getBoolean("start_duty")) {
                            ensureServicesRunning();
                            settings.setOnDuty(true);
                            settings.setAgreementsAgreed(true);
                            refreshOrderState();
                            if (!data.getBoolean("updated_bank_details")) {
                                orderView.openRequiredScreen("bank_details");
                            }
                        } else {
                            orderView.openRequiredScreen("legal");
                            refreshOrderState();
                        }
                    } catch (JSONException e) {
                        AppLogger.debug(TAG, "Exception while parsing start duty response");
                    }
                } else if (401 == resp.code()) {
                    onLoggedOut();
                } else {
                    orderView.showAlertDialog("Start duty", "Start duty failed. Please try again");
                }
            }

            // Every transport failure shows the retry alert. Only an HttpException with code 401
            // also clears the session; other throwables fail the cast and are printed.
            @Override
            public void onFailure(Call<StartDutyResponse> call, Throwable t) {
                t.printStackTrace();
                AppLogger.debug(TAG, "start duty Api failed");
                orderView.dismissProgressDialog();
                orderView.showAlertDialog("Start duty", "Start duty failed. Please try again");
                try {
                    if (((HttpException) t).code() == 401) {
                        AppUtils.writeLogToFile(context, "Employee Authorization failed");
                        Log.d(TAG, "Forced Logout ");
                        onLoggedOut();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors startDuty. On a "0" code the on-duty flag is cleared before refreshOrderState, so
     * the refresh sees the off-duty state, and then the view stops its services. A 401 response
     * clears the session, and any other response shows the server message.
     */
    public void stopDuty() {
        orderView.showProgressDialog("", "Stoping duty...", false);
        apiService.stopDuty(deliveryBoy.getAuthToken(), deliveryBoy.getLocation().toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                orderView.dismissProgressDialog();
                logApiResponse("/api/delivery_boy/stop-duty", null, response);
                if (response.isSuccessful() && response.body() != null && "0".equals(response.body().getCode())) {
                    orderView.showToast("stop duty request success");
                    settings.setOnDuty(false);
                    refreshOrderState();
                    orderView.stopServicesIfOffDuty();
                } else if (401 == response.code()) {
                    AppUtils.writeLogToFile(context, "Employee Authorization failed");
                    onLoggedOut();
                } else {
                    orderView.showToast(response.message());
                }
            }

            // A failure only dismisses the dialog, unless it is an HTTP 401, which clears the
            // session.
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                orderView.dismissProgressDialog();
                try {
                    if (((HttpException) t).code() == 401) {
                        AppUtils.writeLogToFile(context, "Employee Authorization failed");
                        onLoggedOut();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Listens for the "locationChanged" broadcast action on the context. It must be paired with
     * unregisterLocationReceiver.
     */
    private void registerLocationReceiver() {
        Log.d(TAG, "registering for reciever ");
        IntentFilter filter = new IntentFilter();
        filter.addAction("locationChanged");
        context.registerReceiver(locationReceiver, filter);
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so this call relies on onActive having run before onInactive.
     */
    private void unregisterLocationReceiver() {
        Log.d(TAG, "unregistering for reciever ");
        context.unregisterReceiver(locationReceiver);
    }

    /**
     * Sends the user to the login screen when no auth token is stored.
     */
    private void checkLocationService() {
        if (AppUtils.isNullOrEmpty(deliveryBoy.getAuthToken())) {
            orderView.openLoginScreen();
        }
    }

    /**
     * The battery level arrives as a string and is parsed as an integer. Example: "25" raises the
     * charge alert, while "30" does not.
     */
    private void checkBattery() {
        String batteryLevel = systemServices.getBatteryLevel();
        if (!AppUtils.isNullOrEmpty(batteryLevel) && Integer.parseInt(batteryLevel) < 30) {
            orderView.showAlertDialog("Alert", "Please charge your mobile");
        }
    }

    /**
     * Skipped only when all orders are delivered and the courier is off duty. Otherwise each of
     * the three services is started only when isServiceRunning reports it absent.
     */
    private void ensureServicesRunning() {
        if (prefsHelper.isAllOrdersDelivered() && !settings.isOnDuty()) return;
        if (!systemServices.isServiceRunning(LocationUpdateService.class))
            orderView.startLocationUpdateService();
        if (!systemServices.isServiceRunning(OrderService.class))
            orderView.startAndBindOrderService();
        if (!systemServices.isServiceRunning(NetworkListenerService.class))
            orderView.startNetworkListenerService();
    }

    /**
     * Pushes statuses queued in OrderStatusTracker, but only while a network is available.
     */
    public void refreshStatusTracker() {
        if (systemServices.isNetworkAvailable() && orderStatusTracker != null) {
            orderStatusTracker.syncPendingStatuses();
        }
    }

    /**
     * Returns early when the delay check is off or the batch has no orders; in that case the
     * new-order flag is left untouched. Each order's age in whole minutes is compared with the
     * configured limit, and only orders still ASSIGNED can trigger the alert. The loop stops at
     * the first delayed order, so at most one dialog appears per call.
     */
    private void checkDelayedOrders() {
        AppLogger.debug(TAG, "checking delayed orders");
        int delayedTime = settings.getOrderDelayInMinutes();
        DeliveryBatch currentBatch = prefsHelper.getBatch();
        boolean deliveryDelayCheckEnabled = settings.isDelayCheckEnabled();
        if (!deliveryDelayCheckEnabled || AppUtils.isEmptyList(currentBatch.getOrders()))
            return;

        AppLogger.debug(TAG, "new batch available ");

        for (DeliveryOrder order : currentBatch.getOrders()) {
            // Integer division truncates the age. Example: ordered 1,000 s ago gives 16 minutes,
            // which exceeds a limit of 15 and triggers the alert if the order is still ASSIGNED.
            long orderDelayTime = (Calendar.getInstance().getTimeInMillis() / 1000 - order.getOrderedTimeInSeconds()) / 60;
            AppLogger.debug(TAG, "Order delay in minutes " + delayedTime + " " + orderDelayTime);
            if (orderDelayTime > delayedTime && currentBatch.getStatusOf(order.getOrderId()).equals(DeliveryStatus.ASSIGNED.toString())) {
                orderView.showAlertDialog("Order Delayed", "The order is delayed already. Kindly process it on priority.");
                break;
            }
        }
        // Runs whether or not an order was delayed, once the early return has been passed.
        settings.setNewOrder(false);
    }

    /**
     * In kiosk mode, resolves which activity currently handles the HOME intent. If its package is
     * not the expected kiosk package, the courier is logged out.
     */
    private void checkKioskMode() {
        if (settings.isKioskMode()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String currentHomePackage = resolveInfo.activityInfo.packageName;
            if (!currentHomePackage.equals("in.swiggy.kiosk"))
                logout();
        }
    }

    /**
     * Logout is offered when settings allow it or when every order is delivered; otherwise only a
     * toast is shown.
     */
    private void onLogoutMenu() {
        orderView.closeDrawer();
        if (settings.isLogoutAllowed() || prefsHelper.isAllOrdersDelivered()) {
            orderView.confirmLogout();
        } else {
            orderView.showToast("Cannot log out between orders");
        }
    }

    /**
     * Returns true when slot sign-up is not shown or the stored JSON cannot be read. The JSON maps
     * "dd MMM" date keys to objects of slots, and each slot holds integer "attendance" and
     * "disable_at" values. Today and tomorrow are checked, and any slot with attendance 1 makes
     * the result false. Example: a slot today with disable_at 1400 counts until 14:00 and is
     * ignored from 14:00 on, whereas an attended slot tomorrow counts at any hour.
     */
    private Boolean hasNoAttendedSlot() {
        if (!settings.isShowSlotSignUp()) return true;
        String jsonAttendance = settings.getSlotSignUps();
        try {
            JSONObject json = new JSONObject(jsonAttendance);
            Boolean attendance = true;
            Integer dateAttendance = 0, isAllowed = 0, currentTime = 0;

            // SimpleDateFormat without a Locale uses the device's default locale, so the month
            // abbreviations in the stored keys must match it.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM");
            Calendar cal = Calendar.getInstance();
            // Encodes the current time as hours times 100 plus minutes, for example 14:05 as 1405,
            // to compare with disable_at.
            currentTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 100 + Calendar.getInstance().get(Calendar.MINUTE);

            for (int i = 0; i < 2; i++) {
                String todayDate = formatter.format(cal.getTime());
                if (json.has(todayDate)) {
                    JSONObject dateSlots = json.getJSONObject(todayDate);
                    Iterator<String> keys = dateSlots.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        dateAttendance = dateSlots.getJSONObject(key).getInt("attendance");
                        isAllowed = dateSlots.getJSONObject(key).getInt("disable_at");
                        if (dateAttendance == 1) {
                            // today's slots only count until their disable time
                            if (i == 0 && currentTime >= isAllowed)
                                continue;
                            // The break ends only the slot loop for this date. The day loop still
                            // runs, but the result cannot change back to true.
                            attendance = false;
                            break;
                        }
                    }
                }
                // Moves the calendar to the next day for the second pass.
                cal.add(Calendar.DATE, 1);
            }
            return attendance;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Computes whole minutes since the stored last-updated time, which is in seconds, and caps the
     * value at 1000. "min" is used for 0 and 1, "mins" for anything larger. Example: an update 150
     * s ago gives "Last Updated 2 mins ago".
     */
    public void updateLastUpdatedText() {
        Long lastUpdatedTime = settings.getLastUpdatedTime();
        long minutes = (System.currentTimeMillis() / 1000 - lastUpdatedTime) / 60;
        String statusText;
        if (minutes > 1000) {
            minutes = 1000;
        }
        if (minutes <= 1) {
            statusText = "Last Updated " + minutes + " min ago";
        } else {
            statusText = "Last Updated " + minutes + " mins ago";
        }
        lastUpdatedText.set(statusText);
    }

    /**
     * Does nothing when the stored feedback is empty or equals an empty JSON array. On success the
     * store is reset to "[]". A failure leaves it in place, so the next logout sends it again.
     */
    private void sendPendingNetworkFeedback() {
        String data = settings.getPendingNetworkFeedback();
        if (AppUtils.isNullOrEmpty(data) || data.equals((new JSONArray()).toString()))
            return;

        AppLogger.debug(TAG, "network feedback api started");
        // The stored value is read again here rather than reusing data.
        apiService.sendNetworkFeedback(deliveryBoy.getAuthToken(), settings.getPendingNetworkFeedback())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseResponse>() {
                               @Override
                               public void call(BaseResponse baseResponse) {
                                   onFeedbackSuccess(baseResponse);
                               }

                               public void onFeedbackSuccess(BaseResponse response) {
                                   AppLogger.debug(TAG, "network feedback api success: " + response.getMessage() + "statusCode: " + response.getCode());
                                   settings.setPendingNetworkFeedback((new JSONArray()).toString());
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   onFeedbackError(throwable);
                               }

                               public void onFeedbackError(Throwable e) {
                                   e.printStackTrace();
                                   AppLogger.debug(TAG, "network feedback api failed");
                               }
                           }
                );
    }

    /**
     * An update_view extra of true resets the text to zero minutes. Without it, the text is
     * recomputed only while the orders list is visible, and otherwise the badge is shown so the
     * change is noticed later.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Location broadcast received.");
            boolean updateView = intent.getBooleanExtra("update_view", false);
            if (updateView) {
                lastUpdatedText.set("Last Updated 0 min ago");
            } else if (ordersVisibility.get() == View.VISIBLE) {
                updateLastUpdatedText();
            } else {
                orderView.showBadge();
            }
        }
    };

    /**
     * Switches between the loader and the start-duty control. Passing false always makes
     * start-duty visible, whatever layout was active before.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            loadingVisibility.set(View.VISIBLE);
            orderView.setExpanded(true);
            startDutyVisibility.set(View.GONE);
            orderView.setLoadingVisible(true);
        } else {
            loadingVisibility.set(View.GONE);
            startDutyVisibility.set(View.VISIBLE);
            orderView.setExpanded(false);
            orderView.setLoadingVisible(false);
        }
    }

    /**
     * Reports whether the loader is currently VISIBLE.
     */
    public boolean isLoadingVisible() {
        return loadingVisibility.get() == View.VISIBLE;
    }

    /**
     * Builds the task list. getOrders() must be non-null because size() is read before any
     * emptiness check. A one-order batch and a batch for which isNotRouting is true each use their
     * own builder. Only the remaining path applies the free-courier, empty-orders and
     * empty-sequence checks and walks the batch sequence.
     */
    public List<Task> getTasks(DeliveryBatch batch) {
        if (batch.getOrders().size() == 1) return buildSingleOrderTasks(batch);
        if (isNotRouting(batch)) return buildRoutingTasks(batch);
        List<Task> assignedTasks = new ArrayList<>();
        List<Task> currentTasks = new ArrayList<>();
        Map<String, DeliveryStatus> presentStatusMap = new HashMap<>();

        if (deliveryBoy.isDeFree() || AppUtils.isEmptyList(batch.getOrders()) || AppUtils.isEmptyList(batch.getSequence()))
            return new ArrayList<>();

        // ASSIGNED orders become new-task rows. Every other order keeps its current status so the
        // sequence walk can compare against it.
        if (!AppUtils.isEmptyList(batch.getOrders()))
            for (DeliveryOrder order : batch.getOrders()) {
                DeliveryStatus orderStatus = DeliveryStatus.fromValue(batch.getStatusOf(order.getOrderId()));
                if (DeliveryStatus.ASSIGNED.equals(orderStatus)) {
                    assignedTasks.add(new Task(order.getOrderId(), "assigned", false));
                } else {
                    presentStatusMap.put(order.getOrderId(), orderStatus);
                }
            }

        // Follows the sequence order. An entry gives a PICK UP row only when its status is
        // PICKEDUP and PICKEDUP.isAfter returns true for the order's current status, and a DELIVER
        // row under the same rule for DELIVERED. Entries for ASSIGNED orders or other statuses
        // give no row.
        for (OrderStatusMap statusMap : batch.getSequence()) {
            if (presentStatusMap.containsKey(statusMap.getOrderId())) {
                DeliveryStatus newStatus = DeliveryStatus.fromValue(statusMap.getStatus());
                if (DeliveryStatus.PICKEDUP.isAfter(presentStatusMap.get(statusMap.getOrderId())) &&
                        DeliveryStatus.PICKEDUP.equals(newStatus)) {
                    currentTasks.add(new Task(statusMap.getOrderId(), "PICK UP", false));
                } else if (DeliveryStatus.DELIVERED.isAfter(presentStatusMap.get(statusMap.getOrderId())) &&
                        DeliveryStatus.DELIVERED.equals(newStatus)) {
                    currentTasks.add(new Task(statusMap.getOrderId(), "DELIVER", false));
                }
            }
        }
        return buildTasks(batch, assignedTasks, currentTasks);
    }

    /**
     * A null routing flag counts the same as false.
     */
    private boolean isNotRouting(DeliveryBatch batch) {
        return batch.isRoutingEnabled() == null || !batch.isRoutingEnabled();
    }

    /**
     * Checks each order in batch order. An ASSIGNED order becomes a new task. An order for which
     * PICKEDUP.isAfter holds gets both PICK UP and DELIVER rows. Otherwise, if DELIVERED.isAfter
     * holds, it gets only DELIVER, and any other status gets no row. The pick-up test must come
     * first so that an order not yet picked up receives both rows.
     */
    private List<Task> buildRoutingTasks(DeliveryBatch batch) {
        List<Task> assignedTasks = new ArrayList<>();
        List<Task> currentTasks = new ArrayList<>();

        for (DeliveryOrder order : batch.getOrders()) {
            String status = batch.getStatusOf(order.getOrderId());
            DeliveryStatus orderStatus = DeliveryStatus.fromValue(status);
            if (DeliveryStatus.ASSIGNED.equals(orderStatus)) {
                assignedTasks.add(new Task(order.getOrderId(), "assigned", false));
            } else if (DeliveryStatus.PICKEDUP.isAfter(orderStatus)) {
                currentTasks.add(new Task(order.getOrderId(), "PICK UP", false));
                currentTasks.add(new Task(order.getOrderId(), "DELIVER", false));
            } else if (DeliveryStatus.DELIVERED.isAfter(orderStatus)) {
                currentTasks.add(new Task(order.getOrderId(), "DELIVER", false));
            }
        }
        return buildTasks(batch, assignedTasks, currentTasks);
    }

    /**
     * Appends the next batch's rows to the caller's lists, each built with true as the third Task
     * argument. Without a next-batch sequence, every next-batch order becomes an assigned row or a
     * PICK UP plus DELIVER pair. With a sequence, rows follow its entries by status, and entries
     * with other statuses are skipped.
     */
    private List<Task> buildTasks(DeliveryBatch batch, List<Task> assignedTasks, List<Task> currentTasks) {
        DeliveryBatch newBatch = batch.getNextBatch();
        List<DeliveryOrder> presentOrders = batch.getOrders();

        if (newBatch == null || AppUtils.isEmptyList(newBatch.getSequence())) {
            if (newBatch != null && !AppUtils.isEmptyList(newBatch.getOrders())) {
                for (DeliveryOrder order : newBatch.getOrders()) {
                    DeliveryStatus deliveryStatus = DeliveryStatus.fromValue(newBatch.getStatusOf(order.getOrderId()));
                    if (DeliveryStatus.ASSIGNED.equals(deliveryStatus)) {
                        assignedTasks.add(new Task(order.getOrderId(), "assigned", true));
                    } else {
                        currentTasks.add(new Task(order.getOrderId(), "PICK UP", true));
                        currentTasks.add(new Task(order.getOrderId(), "DELIVER", true));
                    }
                }
            }
        } else {
            for (OrderStatusMap statusMap : newBatch.getSequence()) {
                DeliveryStatus deliveryStatus = DeliveryStatus.fromValue(statusMap.getStatus());
                if (DeliveryStatus.ASSIGNED.equals(deliveryStatus)) {
                    assignedTasks.add(new Task(statusMap.getOrderId(), "assigned", true));
                } else if (DeliveryStatus.PICKEDUP.equals(deliveryStatus)) {
                    currentTasks.add(new Task(statusMap.getOrderId(), "PICK UP", true));
                } else if (DeliveryStatus.DELIVERED.equals(deliveryStatus)) {
                    currentTasks.add(new Task(statusMap.getOrderId(), "DELIVER", true));
                }
            }
        }
        return appendTaskSections(assignedTasks, currentTasks, isNotRouting(batch));
    }

    /**
     * Header rows are Tasks with a null first argument. When the flag is true, the first current
     * task with a new title that is not completed goes under CURRENT TASK. Tasks repeating the
     * previous title, or completed ones, go under "NEXt TASKS". When the flag is false, only the
     * first current task goes under CURRENT TASK and the rest follow. Example (flag false): [A
     * PICK UP, A DELIVER, B DELIVER] gives CURRENT TASK with A PICK UP, then NEXt TASKS with A
     * DELIVER and B DELIVER.
     */
    private List<Task> appendTaskSections(List<Task> assignedTasks, List<Task> currentTasks, boolean isRouting) {
        List<Task> finalTasks = new ArrayList<>();
        if (!assignedTasks.isEmpty()) {
            finalTasks.add(new Task(null, "NEW TASKS", false));
            finalTasks.addAll(assignedTasks);
        }

        if (!currentTasks.isEmpty()) {
            finalTasks.add(new Task(null, "CURRENT TASK", false));
            if (isRouting) {
                String orderId = "";
                List<Task> allTasks = new ArrayList<>();
                for (Task currentTask : currentTasks) {
                    if (orderId.equals(currentTask.getTitle()) || currentTask.isCompleted()) {
                        allTasks.add(currentTask);
                        continue;
                    }
                    orderId = currentTask.getTitle();
                    finalTasks.add(currentTask);
                }
                if (!allTasks.isEmpty()) {
                    finalTasks.add(new Task(null, "NEXt TASKS", false));
                    finalTasks.addAll(allTasks);
                }
                return finalTasks;
            } else {
                finalTasks.add(currentTasks.get(0));
                // Removes the first task from the caller's list, so currentTasks is changed in
                // place.
                currentTasks.remove(0);
            }
        }

        if (!currentTasks.isEmpty()) {
            finalTasks.add(new Task(null, "NEXt TASKS", false));
            finalTasks.addAll(currentTasks);
        }
        return finalTasks;
    }

    /**
     * Uses the status stored on the order itself, and falls back to the batch's status map only
     * when it is null. The row rules are the same as in buildRoutingTasks.
     */
    private List<Task> buildSingleOrderTasks(DeliveryBatch batch) {
        List<Task> assignedTasks = new ArrayList<>();
        List<Task> currentTasks = new ArrayList<>();
        DeliveryOrder order = batch.getOrders().get(0);
        DeliveryStatus orderStatus = order.getOrderStatus();
        if (orderStatus == null)
            orderStatus = DeliveryStatus.fromValue(batch.getStatusOf(order.getOrderId()));

        if (DeliveryStatus.ASSIGNED.equals(orderStatus)) {
            assignedTasks.add(new Task(order.getOrderId(), "assigned", false));
        } else if (DeliveryStatus.PICKEDUP.isAfter(orderStatus)) {
            currentTasks.add(new Task(order.getOrderId(), "PICK UP", false));
            currentTasks.add(new Task(order.getOrderId(), "DELIVER", false));
        } else if (DeliveryStatus.DELIVERED.isAfter(orderStatus)) {
            currentTasks.add(new Task(order.getOrderId(), "DELIVER", false));
        }
        return buildTasks(batch, assignedTasks, currentTasks);
    }

    /**
     * Same as the full overload, with force set to false.
     */
    public void updateOrderStatus(DeliveryOrder order, String status, String accuracy, String times) {
        updateOrderStatus(order, status, false, accuracy, times);
    }

    /**
     * Refuses to run while another update is in flight. Offline, it shows the backup dialog
     * without setting the flag. Otherwise the flag is set before the request and cleared on both
     * success and error, so a later call can proceed. Only a response code of "0" applies the new
     * status. Other codes just show a toast and close the dialog.
     */
    public void updateOrderStatus(DeliveryOrder order, String status, boolean force, String accuracy, String times) {
        if (settings.isStatusUpdateInProgress()) {
            Toast.makeText(context, " status already in progress", Toast.LENGTH_SHORT).show();
            AppLogger.debug(TAG, "Order status already in progress");
            return;
        }

        // When offline, nothing is sent and the flag stays clear. The backup dialog is shown
        // for the order.
        if (!systemServices.isNetworkAvailable()) {
            orderView.showBackupDialog(order, DeliveryStatus.fromValue(status), "Call exotel", false);
            return;
        }

        settings.setStatusUpdateInProgress(true);
        orderView.showProgressDialog("", "updating status...", false);

        // Stores the current time in milliseconds under LAST_MOVE_ALERT_TIME before the request is
        // sent.
        settings.putLong("LAST_MOVE_ALERT_TIME", System.currentTimeMillis());

        DeliveryApi api = this.apiService;
        String token = deliveryBoy.getAuthToken();
        String orderId = order.getOrderId();
        String deviceData = appendDeviceData(accuracy);
        String location = deliveryBoy.getLocation().toString();
        String batteryLevel = systemServices.getBatteryLevel();
        // Must run before getLocationAccuracy is read for the request below.
        LocationStats.load(context);
        api.updateDeliveryStatus(token, status, orderId, deviceData, location, batteryLevel,
                force, times, LocationStats.getLocationAccuracy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<StatusUpdateResponse>() {
                               @Override
                               public void call(StatusUpdateResponse statusUpdateResponse) {
                                   onSuccess(statusUpdateResponse);
                               }

                               public void onSuccess(StatusUpdateResponse response) {
                                   settings.setStatusUpdateInProgress(false);
                                   AppLogger.debug(TAG, "status udpate success: " + response.getMessage() + "statusCode: " + response.getCode());
                                   orderView.showToast("status update request success");
                                   orderView.dismissProgressDialog();
                                   if (response.getCode().equals("0"))
                                       onStatusUpdated(order, response.getData(), status);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   onError(throwable);
                               }

                               // A 401 forces logout and skips the backup dialog. Any other error,
                               // including one that is not an HttpException, posts the backup
                               // dialog to the main looper.
                               public void onError(Throwable e) {
                                   e.printStackTrace();
                                   settings.setStatusUpdateInProgress(false);
                                   AppLogger.debug(TAG, "status update api failed");
                                   orderView.dismissProgressDialog();
                                   try {
                                       if (((HttpException) e).code() == 401) {
                                           orderView.showToast("Unauthorized for status update");
                                           AppUtils.writeLogToFile(context, "unauthorized for status update");
                                           Log.d(TAG, "Forced Logout ");
                                           orderView.forceLogout();
                                           return;
                                       }
                                   } catch (Exception ee) {
                                   }
                                   Runnable r = new Runnable() {
                                       @Override
                                       public void run() {
                                           orderView.showBackupDialog(order, DeliveryStatus.fromValue(status), "Call exotel", false);
                                       }
                                   };
                                   Handler handler = new Handler(Looper.getMainLooper());
                                   handler.post(r);
                               }
                           }
                );
    }

    /**
     * Treats the accuracy string as a JSON object, or starts a new one when it is "", then adds
     * distance and data_usage. Example: "" becomes an object with only those two keys. On any
     * exception, including a null input, the input is returned unchanged.
     */
    private String appendDeviceData(String data) {
        try {
            JSONObject deviceJson;

            if (!data.equals(""))
                deviceJson = new JSONObject(data);
            else
                deviceJson = new JSONObject();

            deviceJson.put("distance", settings.getDistanceTravelled());
            deviceJson.put("data_usage", AppUtils.getDataUsage(context));
            AppLogger.debug(TAG, "data Json" + deviceJson.toString());
            return deviceJson.toString();
        } catch (Exception e) {
            return data;
        }
    }

    /**
     * The order takes the new status, which is saved before the switches below read it (the order
     * may be a copy from a batch that a refresh has since replaced).
     */
    private void onStatusUpdated(DeliveryOrder order, StatusUpdateData statusUpdateData, String status) {
        DeliveryStatus deliveryStatus = DeliveryStatus.fromValue(status);
        order.setOrderStatus(deliveryStatus);
        prefsHelper.saveOrderStatus(order.getOrderId(), deliveryStatus);

        // Updating Reject time map
        switch (order.getOrderStatus()) {
            // Both cases write "-1" for this order into the stored rejectRemainingTime map.
            case CONFIRMED:
            case REJECTED:
                Map<String, String> rejectRemainingMap = AppUtils.loadMapFromPrefs(context, "rejectRemainingTime");
                rejectRemainingMap.put(order.getOrderId(), "-1");
                AppUtils.saveMapToPrefs(rejectRemainingMap, context, "rejectRemainingTime");
        }

        // Only new-flow orders in these four statuses update the shown status and let the view
        // stop its services. syncWithBatch runs for every order.
        if (order.isNewFlow()) {
            switch (order.getOrderStatus()) {
                case REACHED:
                case DELIVERED:
                case PICKEDUP:
                case ARRIVED:
                    orderView.updateShownOrderStatus(status);
                    orderView.stopServicesIfOffDuty();
            }
        }
        orderView.syncWithBatch();
    }

    /**
     * Saves the status and marks a refresh as pending, so the next refreshOrderState shows the
     * start-duty layout instead of keeping the loader.
     */
    public void markStatusChanged(String orderId, DeliveryStatus newStatus) {
        prefsHelper.saveOrderStatus(orderId, newStatus);
        refreshPending = true;
    }

    /**
     * Returns without sending when there is no recipient. The JSON always holds the courier id,
     * order id, status and update type. "pickedup" adds pay and bill amounts, "delivered" adds the
     * collect amount, and other statuses carry no data object. The message is sent as one text
     * with a fixed prefix, and no sent or delivery intents are attached.
     */
    public void sendStatusSms(final String orderId, final String orderPerson, final String status) {
        AppLogger.debug(TAG, "sendStatusUpdateSms to {}" + orderPerson);
        if (orderPerson == null || orderPerson.isEmpty()) {
            return;
        }
        try {
            JSONObject smsJson = new JSONObject();
            smsJson.put("de_id", deliveryBoy.getDeliveryBoyId());
            smsJson.put("order_id", orderId);
            smsJson.put("order_status", status);
            smsJson.put("sms_update_type", "STATUS_UPDATE");
            if (status.equals("pickedup")) {
                String payAmt = settings.getPayAmount();
                String billAmt = settings.getBillAmount();
                JSONObject dataJson = new JSONObject();
                dataJson.put("pay", payAmt);
                dataJson.put("bill", billAmt);
                smsJson.put("data", dataJson);
            } else if (status.equals("delivered")) {
                String collectAmt = settings.getCollectAmount();
                JSONObject dataJson = new JSONObject();
                dataJson.put("collect", collectAmt);
                smsJson.put("data", dataJson);
            }
            SmsManager smgr = SmsManager.getDefault();
            AppLogger.debug(TAG, "SWIGGY " + smsJson.toString());
            smgr.sendTextMessage(orderPerson, null, "SWIGGY " + smsJson.toString(), null, null);
        } catch (JSONException e) {
            AppLogger.debug(TAG, "Exception while sending order back up sms");
        }
    }

    public void setPendingStatusRefresh(boolean refresh) {
        refreshPending = refresh;
    }

    /**
     * Searches the current batch first and overwrites the found order's status with the one stored
     * for the batch. Otherwise it searches the next batch and also marks the found order as not
     * current. Returns null when neither batch holds the id.
     */
    public DeliveryOrder findOrder(String orderId) {
        for (DeliveryOrder order : getAllOrders()) {
            if (order.getOrderId().equals(orderId)) {
                order.setOrderStatus(DeliveryStatus.fromValue(prefsHelper.getBatch().getStatusOf(orderId)));
                return order;
            }
        }
        DeliveryBatch newBatch = prefsHelper.getBatch().getNextBatch();
        if (newBatch == null || AppUtils.isEmptyList(newBatch.getOrders())) return null;
        for (DeliveryOrder order : newBatch.getOrders()) {
            if (order.getOrderId().equals(orderId)) {
                order.setOrderStatus(DeliveryStatus.fromValue(newBatch.getStatusOf(orderId)));
                order.setCurrentOrder(false);
                return order;
            }
        }
        return null;
    }

    private List<DeliveryOrder> getAllOrders() {
        return prefsHelper.getBatch().getOrders();
    }

    /**
     * Returns a new list each time. A missing order or empty display strings give an empty list,
     * never null.
     */
    public ArrayList<String> getOrderDisplayStrings(String orderId) {
        DeliveryOrder order = findOrder(orderId);
        if (order == null || AppUtils.isEmptyList(order.getDisplayStrings()))
            return new ArrayList<>();
        return new ArrayList<>(order.getDisplayStrings());
    }

    /**
     * Keeps the item so that a later banner click can open assistance for its order.
     */
    public void onAssistanceUpdate(AssistanceItem assistance) {
        assistanceItem = assistance;

        noticeTitle.set(context.getString(R.string.new_message_assistance));
        noticeDescription.set(assistance.getDescription());
        orderView.setBadgeIcon(R.drawable.ic_issues_navbar);
        // Source 2 selects the CNR flow; any other source selects ASSISTANCE.
        actionType = assistance.getSource() == 2 ? "CNR" : "ASSISTANCE";
        orderView.showAssistanceBanner(assistance.getOrderId());
    }

    /**
     * Replaces any earlier banner action, so clicking the banner opens this payout.
     */
    public void onPayoutReceived(String payoutId) {
        noticeTitle.set(context.getString(R.string.payout_received));
        noticeDescription.set(context.getString(R.string.payout_update_desc, payoutId));
        orderView.setBadgeIcon(R.drawable.rupees_symbol);
        actionType = "PAYOUT";
        referenceId = payoutId;
        orderView.showBanner();
    }

    /**
     * Sets the banner to open this ticket on click, replacing any earlier action.
     */
    public void onTicketUpdated(String ticketId) {
        noticeTitle.set(context.getString(R.string.ticket_update_received, ticketId));
        noticeDescription.set(context.getString(R.string.ticket_update_desc));
        orderView.setBadgeIcon(R.drawable.ic_issues_navbar);
        actionType = "TICKETING";
        referenceId = ticketId;
        orderView.showBanner();
    }

    /**
     * Hides the banner first, then runs the stored action. PAYOUT and TICKETING also remove their
     * stored id key. "NONE" or an unknown value does nothing, and actionType is reset so a
     * repeated click has no effect.
     */
    public void onNoticeClicked(View v) {
        orderView.hideBanner();
        switch (actionType) {
            case "ASSISTANCE":
                if (assistanceItem != null)
                    orderView.openOrderAssistance(assistanceItem.getOrderId(), false);
                break;
            case "CNR":
                if (assistanceItem != null)
                    orderView.openOrderAssistance(assistanceItem.getOrderId(), true);
                break;
            case "PAYOUT":
                settings.removeKey("PAYOUT_ID");
                orderView.showPayoutOrder(referenceId);
                break;
            case "TICKETING":
                settings.removeKey("TICKET_ID");
                orderView.openUpdatedTicket(referenceId);
                break;
        }
        actionType = "NONE";
    }

    public void openProfile() {
        openActivity(ProfileActivity.class);
    }

    /**
     * This name is passed to BillPhotoManager, OrderStatusTracker and the log-file upload.
     */
    @Override
    public String getScreenName() {
        return "order-flow";
    }

    /**
     * Returns a fixed string, separate from systemServices.getAppVersion(), which startDuty sends.
     */
    public String getVersion() {
        return "1.9.3.0";
    }
}
