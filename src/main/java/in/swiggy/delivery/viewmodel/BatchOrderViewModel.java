/*
 * Drives a delivery worker's home screen: it holds observable visibility flags and texts that a
 * bound layout reads, and pushes other changes through the MainView contract. init must run before
 * the other methods, since it creates those observables and the order poller; onActive and
 * onInactive are paired to register and unregister the location receiver, and onActive also starts
 * background services and polls order statuses. Starting duty, stopping duty and logging out call
 * the API asynchronously, and on success or a 401 they update settings, refresh the visible state
 * or clear the session. getTasks turns the stored delivery batch, plus its optional next batch,
 * into one sectioned task list with header rows. The banner methods record an action type that
 * onAssistanceActionClick later consumes and resets to NONE.
 */
package in.swiggy.delivery.viewmodel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.BankDetailsActivity;
import in.swiggy.delivery.activities.Incentive_Activity;
import in.swiggy.delivery.activities.LegalActivity;
import in.swiggy.delivery.activities.NoticeBoardActivity;
import in.swiggy.delivery.activities.SlotSignUpActivity;
import in.swiggy.delivery.contract.MainViewContract;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.DeliveryBatch;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.OrderStatusMap;
import in.swiggy.delivery.data.pojo.StartDutyResponse;
import in.swiggy.delivery.data.pojo.Task;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.loginhistory.view.LoginHistoryActivity;
import in.swiggy.delivery.loyaltypoints.main.view.LoyaltyPointsActivity;
import in.swiggy.delivery.referral.view.ReferralActivity;
import in.swiggy.delivery.services.LocationUpdateService;
import in.swiggy.delivery.services.NetworkListenerService;
import in.swiggy.delivery.services.OrderService;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.BillPhotoManager;
import in.swiggy.delivery.util.OrderStatusTracker;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Also serves as the navigation drawer's item listener. The context, settings, prefsHelper,
 * deliveryBoy, systemServices, apiService and logging helpers used below are not declared in this
 * class and come from BaseViewModel.
 */
public class BatchOrderViewModel extends BaseViewModel implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "BatchOrderViewModel";

    /**
     * These visibility fields hold View.GONE or View.VISIBLE and stay null until init runs, so
     * binding or refreshing before init would hit null fields.
     */
    public ObservableInt noBatchVisibility;
    public ObservableInt batchVisibility;
    public ObservableInt offlineVisibility;
    public ObservableInt dutyOffVisibility;
    public ObservableInt dutyOnVisibility;
    public ObservableInt emptyStateVisibility;
    /**
     * Despite its name, this holds the heading text of the banner; showAssistance,
     * showPayoutUpdate and showTicketUpdate each overwrite it.
     */
    public ObservableField<String> showNoBatchView;
    public ObservableInt assistanceVisibility;
    public ObservableField<String> assistanceTitle;
    public ObservableField<String> lastUpdatedText;
    private MainViewContract.MainView view;
    private AssistanceItem assistanceItem;
    /**
     * Holds one of NONE, ASSISTANCE, CNR, PAYOUT or TICKETING. The show methods set it and
     * onAssistanceActionClick reads it and then resets it. It is never null, because it starts as
     * NONE and is only ever assigned string literals, so the switch on it cannot throw.
     */
    private String actionType = "NONE";
    private OrderStatusTracker orderPoller;
    /**
     * Holds the payout or ticket id from the last payout or ticket banner, and is passed on when
     * that banner is clicked.
     */
    private String referenceId;

    /**
     * Only stores the view; every observable and helper is created later in init.
     */
    public BatchOrderViewModel(@NonNull MainViewContract.MainView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // super.init runs first, before the helpers below are built from context and
        // getScreenName.
        super.init();

        // Every flag starts as GONE, so nothing shows until refreshState picks a layout.
        noBatchVisibility = new ObservableInt(View.GONE);
        batchVisibility = new ObservableInt(View.GONE);
        offlineVisibility = new ObservableInt(View.GONE);
        dutyOffVisibility = new ObservableInt(View.GONE);
        dutyOnVisibility = new ObservableInt(View.GONE);
        networkHelper = new BillPhotoManager(context, getScreenName());
        emptyStateVisibility = new ObservableInt(View.GONE);
        orderPoller = new OrderStatusTracker(context, getScreenName());
        assistanceTitle = new ObservableField<>("");
        showNoBatchView = new ObservableField<>("");
        lastUpdatedText = new ObservableField<>("");
        assistanceVisibility = new ObservableInt(View.GONE);

        // Resets the status-update-in-progress flag to false on every init.
        settings.setStatusUpdateInProgress(false);

        // Both checks run once per init; the first may show a low-battery dialog and the second
        // may open a required screen.
        checkBatteryLevel();
        checkSetupRequirements();
    }

    /**
     * Picks one of two layouts. If the worker is not free, not all orders are delivered and the
     * stored batch has orders, the no-batch branch runs: the empty state and the map are shown.
     * Any other combination, for example a free worker with three orders, takes the batch branch.
     */
    public void refreshState() {
        AppLogger.debug(TAG, "de free " + deliveryBoy.isDeFree() + " all order delivered " + prefsHelper.isAllOrdersDelivered());
        if (!deliveryBoy.isDeFree() && !prefsHelper.isAllOrdersDelivered() && !AppUtils.isEmptyList(prefsHelper.getBatch().getOrders())) {
            showNoBatchState();
        } else {
            showBatchState();
        }
    }

    /**
     * Leaves the duty, batch and offline flags as they were; only the no-batch and empty-state
     * flags change here.
     */
    private void showNoBatchState() {
        view.setRefreshing(false);
        noBatchVisibility.set(View.GONE);
        emptyStateVisibility.set(View.VISIBLE);
        view.setOnline(false);
        view.showMap();
    }

    /**
     * Both layout methods end the refresh indicator and mark the view as not online before setting
     * their flags.
     */
    private void showBatchState() {
        view.setRefreshing(false);
        noBatchVisibility.set(View.VISIBLE);
        emptyStateVisibility.set(View.GONE);
        view.setOnline(false);

        // When on duty, both duty views are shown, the batch view is hidden and the last-updated
        // text is recomputed. When off duty, the reverse holds.
        if (settings.isOnDuty()) {
            dutyOffVisibility.set(View.VISIBLE);
            updateLastUpdatedText();
            dutyOnVisibility.set(View.VISIBLE);
            batchVisibility.set(View.GONE);
        } else {
            dutyOffVisibility.set(View.GONE);
            dutyOnVisibility.set(View.GONE);
            batchVisibility.set(View.VISIBLE);
        }

        // The offline banner reflects the network only at the moment of refresh, and each time it
        // is shown a no-internet impression event is logged.
        if (systemServices.isNetworkAvailable()) {
            offlineVisibility.set(View.GONE);
        } else {
            logEvent("IMPRESSION", "no-internet");
            offlineVisibility.set(View.VISIBLE);
        }
    }

    /**
     * Runs the delayed-order check first, so its alert can appear before the layout is redrawn.
     */
    public void onRefresh() {
        checkDelayedOrders();
        refreshState();
    }

    @Override
    public void onActive() {
        // The order of steps matters: when offline the badge is hidden, a missing token sends the
        // user to login, the receiver is registered, services are started and pending statuses are
        // polled.
        super.onActive();
        checkConnectivity();
        checkPendingSetup();
        registerLocationReceiver();
        ensureServicesRunning();
        refreshOrders();
    }

    @Override
    public void onInactive() {
        // This must follow a matching onActive, because Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        super.onInactive();
        unregisterLocationReceiver();
    }

    public String getDeliveryBoyName() {
        return deliveryBoy.getDeliveryBoyName();
    }

    public String getDeliveryBoyId() {
        return deliveryBoy.getDeliveryBoyId();
    }

    /**
     * The legal screen takes precedence: when agreements are not yet agreed, the bank details
     * screen is not opened even if bank details are also missing.
     */
    private void checkSetupRequirements() {
        if (!settings.isAgreementsAgreed()) {
            view.openRequiredScreen("legal");
        } else if (!settings.isUpdateBankDetails()) {
            view.openRequiredScreen("bank_details");
        }
    }

    /*
     * Event triggers
     */

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every branch, including the default one, sets status to true, so this listener always
        // reports the item as handled.
        boolean status = false;

        // Unchecks the tapped item so that no drawer entry stays highlighted after navigation.
        item.setChecked(false);

        switch (item.getItemId()) {
            case R.id.incentives:
                // A feature flag chooses between the two incentive screens; the history entry
                // below uses the same pattern.
                openActivity(settings.isFeatureEnabled("new_incentive_screens_enabled") ? DEIncentivesActivity.class : Incentive_Activity.class);
                status = true;
                break;
            // Closes the drawer first. When on duty, stopping needs a picked-up order: the
            // confirmation shows only when isPickedUp is true, and otherwise only a toast appears.
            // When off duty, the view's startDuty is called.
            case R.id.duty_switch:
                view.closeDrawer();
                status = true;
                if (settings.isOnDuty()) {
                    if (prefsHelper.isPickedUp()) {
                        view.confirmStopDuty();
                    } else {
                        view.showToast("You cannot press on stop duty before pickedup");
                    }
                } else {
                    view.startDuty();
                }
                break;
            case R.id.history:
                openActivity(settings.isFeatureEnabled("history_v2_enabled") ? OrderHistoryActivity.class : HistoryActivity.class);
                status = true;
                break;
            case R.id.notice_board:
                openActivity(NoticeBoardActivity.class);
                status = true;
                break;
            case R.id.know_nuggets:
                openActivity(KnowNuggetsActivity.class);
                status = true;
                break;
            case R.id.issues:
                openActivity(TicketingActivity.class);
                status = true;
                break;
            // Goes through attemptLogout, which checks whether logout is allowed before asking for
            // confirmation.
            case R.id.logout:
                status = true;
                attemptLogout();
                break;
            case R.id.bank_details:
                status = true;
                openActivity(BankDetailsActivity.class);
                break;
            case R.id.profile:
                openActivity(ProfileActivity.class);
                status = true;
                break;
            case R.id.login_history:
                openActivity(LoginHistoryActivity.class);
                status = true;
                break;
            case R.id.slotSignUp:
                openActivity(SlotSignUpActivity.class);
                status = true;
                break;
            case R.id.legal:
                openActivity(LegalActivity.class);
                status = true;
                break;
            case R.id.invite_contact:
                openActivity(ReferralActivity.class);
                status = true;
                break;

            case R.id.loyalty_points:
                openActivity(LoyaltyPointsActivity.class);
                status = true;
                break;
            default:
                // An unknown item id shows a toast, and the item is still reported as handled.
                Toast.makeText(context, "Something is wrong", Toast.LENGTH_SHORT).show();
                status = true;
                break;
        }
        return status;
    }

    /**
     * Casts the view to Activity to build the Intent, so the MainView implementation must be an
     * Activity or this throws ClassCastException. It logs the click with the target's simple class
     * name and closes the drawer before starting the activity.
     */
    public void openActivity(Class activity) {
        logEvent("CLICK", "open-activity", activity.getSimpleName());
        Intent intent = new Intent((Activity) view, activity);
        view.closeDrawer();
        view.startActivity(intent);
    }

    /**
     * When offline it hides the badge and returns false. onActive ignores the returned value.
     */
    public boolean checkConnectivity() {
        if (!systemServices.isNetworkAvailable()) {
            view.hideBadge();
            return false;
        }
        return true;
    }

    /**
     * Data-binding click handler. Its parameter shadows the view field, which is why this.view is
     * used.
     */
    public void onDutyButtonClick(View view) {
        this.view.startDuty();
    }

    public void logout() {
        // Pending network feedback is sent on its own asynchronous chain, so logout does not wait
        // for it or depend on its result.
        sendNetworkFeedback();
        view.showProgressDialog("", "Logging out...", false);
        apiService.logout(deliveryBoy.getAuthToken(), deliveryBoy.getLocation().toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, final Response<BaseResponse> response) {
                view.dismissProgressDialog();
                logApiResponse("/api/delivery_boy/logout", null, response);
                // A successful response with a body, or a 401, clears the session. A 401 means the
                // server no longer accepts the token, so it is cleared locally either way. Any
                // other response only shows the server's message and keeps the session.
                if ((response.isSuccessful() && response.body() != null) || response.code() == 401) {
                    view.showToast("Log out request success");
                    clearSessionAndExit();
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                view.showToast("Log out api failed, please try again.");
                view.dismissProgressDialog();
                logApiError("/api/delivery_boy/logout", null, t);
            }

        });
    }

    /**
     * Called from logout and from the 401 paths of startDuty and stopDuty.
     */
    public void clearSessionAndExit() {
        // Upload log file
        try {
            // The log file path is the external storage root joined with the name from settings.
            // Any exception during the upload is only logged, so clearing the session below always
            // proceeds.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + settings.getLogFileName());
            AppUtils.uploadOrderFile(file, context, getScreenName());
        } catch (Exception e) {
            AppLogger.debug(TAG, "Upload log file failed");
        }

        // Clear session
        deliveryBoy.clearSession();
        // The view is notified only after deliveryBoy.clearSession has run.
        view.onSessionCleared();
    }

    public void handleLogout() {
        // hasNoAttendedSlot returns true unless slot sign-up data shows an attended slot, so
        // normal users go straight to logout.
        Boolean status = hasNoAttendedSlot();
        boolean showDialog = settings.isSignUpLogoutAllowed();
        // Logout runs directly unless confirm-logout is enabled and hasNoAttendedSlot returned
        // false. A disabled or unreadable attendance record therefore always goes straight to
        // logout.
        if (settings.isSlotSignUpVisible() && !status) {
            // In this branch nothing logs out; the view's duty switch is only enabled or disabled
            // according to isSignUpLogoutAllowed.
            view.setDutySwitchEnabled(showDialog);
        } else {
            logout();
        }
    }

    public void startDuty() {
        view.showProgressDialog("", "Starting duty...", false);
        // Sends the auth token, the current location as a string and the app version reported by
        // systemServices.
        apiService.startDuty(deliveryBoy.getAuthToken(), deliveryBoy.getLocation().toString(), systemServices.getAppVersion())
                .enqueue(new Callback<StartDutyResponse>() {
                    @Override
                    public void onResponse(Call<StartDutyResponse> call, Response<StartDutyResponse> response) {

                        logApiResponse("/api/delivery_boy/start-duty", null, response);
                        view.dismissProgressDialog();

                        // Success needs all three: an HTTP success code, a non-null body and the
                        // body code string "0". Anything else falls through to the 401 check or
                        // the generic alert.
                        if (response.isSuccessful() && response.body() != null && "0".equals(response.body().getCode())) {

                            view.showToast("start duty request success");

                            try {
                                // The data is re-parsed from its string form and all configs are
                                // stored before any flag is read. getBoolean throws JSONException
                                // when a key is missing or not boolean; that is only logged, so
                                // the duty state stays unchanged, although the progress dialog is
                                // already dismissed.
                                JSONObject responseData = new JSONObject(response.body().getData().toString());
                                AppUtils.storeConfigs(context, responseData);

                                // The order matters: setOnDuty(true) runs before refreshState, so
                                // showBatchState takes its on-duty branch. The bank details screen
                                // opens after that only when updated_bank_details is false.
                                if (responseData.getBoolean("start_duty")) {
                                    ensureServicesRunning();
                                    settings.setOnDuty(true);
                                    settings.setAgreementsAgreed(true);
                                    refreshState();
                                    if (!responseData.getBoolean("updated_bank_details")) {
                                        view.openRequiredScreen("bank_details");
                                    }
                                } else {
                                    // When start_duty is false, the worker is sent to the legal
                                    // screen and the layout refreshes with the duty state
                                    // unchanged.
                                    view.openRequiredScreen("legal");
                                    refreshState();
                                }
                            } catch (JSONException e) {
                                AppLogger.debug(TAG, "Exception while parsing start duty response");
                            }
                        } else if (401 == response.code()) {
                            clearSessionAndExit();
                        } else {
                            view.showAlertDialog("Start duty", "Start duty failed. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<StartDutyResponse> call, Throwable t) {
                        t.printStackTrace();
                        AppLogger.debug(TAG, "start duty Api failed");
                        view.dismissProgressDialog();
                        view.showAlertDialog("Start duty", "Start duty failed. Please try again");
                        logApiError("/api/delivery_boy/start-duty", null, t);

                        try {
                            int mStatusCode = ((HttpException) t).code();
                            if (mStatusCode == 401) {
                                AppUtils.writeLogToFile(context, "Employee Authorization failed");
                                Log.d(TAG, "Forced Logout ");
                                clearSessionAndExit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Mirrors startDuty. On success setOnDuty(false) runs before stopServicesIfOffDuty and
     * refreshState, so both see the worker as off duty.
     */
    public void stopDuty() {

        view.showProgressDialog("", "Stoping duty...", false);
        apiService.stopDuty(deliveryBoy.getAuthToken(), deliveryBoy.getLocation().toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, final Response<BaseResponse> response) {
                view.dismissProgressDialog();
                logApiResponse("/api/delivery_boy/stop-duty", null, response);
                if (response.isSuccessful() && response.body() != null && "0".equals(response.body().getCode())) {
                    view.showToast("stop duty request success");
                    settings.setOnDuty(false);
                    view.stopServicesIfOffDuty();
                    refreshState();
                } else if (401 == response.code()) {
                    AppUtils.writeLogToFile(context, "Employee Authorization failed");
                    clearSessionAndExit();
                } else {
                    // A non-401 failure shows the server's message, and the duty state stays on.
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                view.dismissProgressDialog();
                logApiError("/api/delivery_boy/stop-duty", null, t);

                try {
                    int mStatusCode = ((HttpException) t).code();
                    if (mStatusCode == 401) {
                        AppUtils.writeLogToFile(context, "Employee Authorization failed");
                        clearSessionAndExit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * Helpers
     */

    private void checkPendingSetup() {
        // A null or empty auth token sends the user to the login screen on every onActive.
        if (AppUtils.isNullOrEmpty(deliveryBoy.getAuthToken())) {
            view.openLoginScreen();
        }
    }

    private void checkBatteryLevel() {
        // The battery level arrives as a string. For example, "29" shows the charge alert, while
        // "30" or an empty value shows nothing.
        String battery = systemServices.getBatteryLevel();
        if (!AppUtils.isNullOrEmpty(battery) && Integer.parseInt(battery) < 30) {
            view.showAlertDialog("Alert", "Please charge your mobile");
        }
    }

    private void ensureServicesRunning() {
        // Services are started when orders are still pending or the worker is on duty; with all
        // orders delivered and off duty, nothing starts. Each service is started only when it is
        // not already running, so repeated calls do not start duplicates.
        if (!prefsHelper.isAllOrdersDelivered()||settings.isOnDuty()) {
            if (!systemServices.isServiceRunning(LocationUpdateService.class)) {
                view.startLocationUpdateService();
            }
            if (!systemServices.isServiceRunning(OrderService.class)) {
                view.startAndBindOrderService();
            }
            if (!systemServices.isServiceRunning(NetworkListenerService.class)) {
                view.startNetworkListenerService();
            }
        }
    }

    public void refreshOrders() {
        // Returns without polling when offline, or when init has not yet created the poller.
        if (!systemServices.isNetworkAvailable() || orderPoller == null) return;
        orderPoller.syncPendingStatuses();
    }

    private void checkDelayedOrders() {
        AppLogger.debug(TAG, "checking delayed orders");
        final int thresholdTime = settings.getOrderDelayInMinutes();
        // The batch is read before the enable check. An early return here also skips clearing the
        // new-order flag at the end.
        DeliveryBatch batch = prefsHelper.getBatch();
        if (!settings.isDelayCheckEnabled() || AppUtils.isEmptyList(batch.getOrders()))
            return;
        AppLogger.debug(TAG, "new batch available ");
        for (final DeliveryOrder order : batch.getOrders()) {
            // Elapsed whole minutes since the order, in epoch seconds. For example, now 1,000,000
            // s and ordered at 998,800 s gives 1,200 s, which is 20 minutes. Integer division
            // truncates, so 119 seconds counts as 1 minute.
            long minutes = (Calendar.getInstance().getTimeInMillis() / 1000 - order.getOrderedTimeInSeconds()) / 60;
            AppLogger.debug(TAG, "Order delay in minutes " + thresholdTime + " " + minutes);

            // The comparison is strict and covers only orders still ASSIGNED. With a threshold of
            // 20, a 20-minute-old order does not alert but a 21-minute-old one does. The break
            // means at most one dialog appears, whatever the number of delayed orders.
            if (minutes > thresholdTime &&
                    (batch.getStatusOf(order.getOrderId())).equals(DeliveryStatus.ASSIGNED.toString())) {
                view.showAlertDialog("Order Delayed", "The order is delayed already. Kindly process it on priority.");
                break;
            }
        }

        // The new-order flag is cleared only when the check ran through the loop.
        settings.setNewOrder(false);
    }

    private void attemptLogout() {
        view.closeDrawer();
        // Logout is offered when settings allow it or every order is delivered. Otherwise only a
        // toast appears and no confirmation is shown.
        boolean isLogoutAllowed = settings.isLogoutAllowed() || prefsHelper.isAllOrdersDelivered();
        if (isLogoutAllowed) {
            view.confirmLogout();
        } else {
            view.showToast("Cannot log out between orders");
        }
    }

    /**
     * Returns false only when slot sign-up is shown and an attended slot, meaning attendance 1,
     * exists today (before its disable time) or tomorrow. Any parse or lookup failure returns
     * true, as does the case where sign-up is hidden.
     */
    private Boolean hasNoAttendedSlot() {
        Boolean status = true;
        if (settings.isShowSlotSignUp()) {
            String attendanceJson = settings.getSlotSignUps();
            try {
                JSONObject data = new JSONObject(attendanceJson);
                // Keys are a two-digit day and a short month name in the default locale, so the
                // stored keys must be written in the same pattern to match.
                SimpleDateFormat format = new SimpleDateFormat("dd MMM");
                Calendar c = Calendar.getInstance();

                Integer hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                Integer minute = Calendar.getInstance().get(Calendar.MINUTE);
                // The current time is encoded as hour*100+minute, for example 14:05 gives 1405,
                // and is compared with disable_at as the same kind of number.
                Integer current_time = hour * 100 + minute;

                // Pass 0 checks today's key and pass 1 checks tomorrow's, because c is moved
                // forward one day at the end of each pass.
                for (int i = 0; i < 2; i++) {
                    String key = format.format(c.getTime());

                    if (data.has(key)) {
                        JSONObject date = data.getJSONObject(key);
                        Iterator it = date.keys();

                        while (it.hasNext()) {
                            String slot = (String) it.next();
                            // getInt throws when attendance or disable_at is missing, which sends
                            // the whole method to the catch and returns true.
                            Integer attendance = date.getJSONObject(slot).getInt("attendance");

                            Integer disable_at = date.getJSONObject(slot).getInt("disable_at");

                            if (attendance == 1) {
                                // Only today's slots are time-checked. For example, with
                                // disable_at 1300 and now 1405, today's attended slot is skipped,
                                // but the same slot tomorrow still sets status to false.
                                if (i == 0 && current_time >= disable_at)
                                    continue;

                                status = false;
                                // The break leaves only the slot loop; the outer loop still runs
                                // its next pass, but status can only stay false once set.
                                break;
                            }
                        }
                    }
                    c.add(Calendar.DATE, 1);
                }

                return status;

            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

        return status;
    }

    public void updateLastUpdatedText() {
        // Minutes since the stored epoch-seconds timestamp. For example, 300 seconds ago gives "5
        // mins ago", 90 seconds gives "1 min ago", and anything above 1000 minutes is shown as
        // 1000.
        Long lastUpdatedTime = settings.getLastUpdatedTime();
        long minutesAgo = (System.currentTimeMillis() / 1000 - lastUpdatedTime) / 60;

        if (minutesAgo > 1000){
            minutesAgo = 1000;
        }

        // The values 0 and 1, and any negative value from a future timestamp, take the singular
        // "min".
        String updatedText = minutesAgo <= 1 ? "Last Updated " + minutesAgo + " min ago" : "Last Updated " + minutesAgo + " mins ago";
        lastUpdatedText.set(updatedText);
    }

    private void sendNetworkFeedback() {
        String feedBackJson = settings.getPendingNetworkFeedback();
        // Skips the call when nothing is pending, that is when the value is null, empty or the
        // text of an empty JSON array.
        if (AppUtils.isNullOrEmpty(feedBackJson) || feedBackJson.equals(new JSONArray().toString())) {
            return;
        }
        AppLogger.debug(TAG, "network feedback api started");

        // The network call runs on the io scheduler and results are handled on the main thread.
        // Success resets the pending value to an empty array; an error leaves it pending, so the
        // next logout sends it again.
        apiService.sendNetworkFeedback(deliveryBoy.getAuthToken(), settings.getPendingNetworkFeedback())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1() {
                       @Override
                       public void call(Object result) {
                           onSuccess((BaseResponse) result);
                       }

                       public void onSuccess(BaseResponse data) {
                           AppLogger.debug(TAG, "network feedback api success: " + data.getMessage() + "statusCode: " + data.getCode());
                           settings.setPendingNetworkFeedback(new JSONArray().toString());
                       }
                   }, new rx.functions.Action1() {
                       @Override
                       public void call(Object result) {
                           onError((Throwable) result);
                       }

                       public void onError(Throwable error) {
                           error.printStackTrace();
                           AppLogger.debug(TAG, "network feedback api failed");
                       }
                   }
                );

    }

    /**
     * Chooses one of three builders: a single-order batch, a batch with routing off or null, or a
     * routed batch whose tasks come from its status sequence. All three finish through
     * getRoutingTasks and buildTaskList.
     */
    public List<Task> getTasks(DeliveryBatch deliveryBatch) {
        if (deliveryBatch.getOrders().size() == 1) {
            return getSingleOrderTasks(deliveryBatch);
        } else if (isNotRouting(deliveryBatch)) {
            return getNonRoutingTasks(deliveryBatch);
        } else {
            List<Task> assignedList = new ArrayList<>();
            List<Task> tasks = new ArrayList<>();
            HashMap<String, DeliveryStatus> orderStatus = new HashMap<>();
            // For a routed batch, a free worker, no orders or an empty sequence yields an empty
            // list, without the next batch's tasks.
            if (deliveryBoy.isDeFree() || AppUtils.isEmptyList(deliveryBatch.getOrders()) || AppUtils.isEmptyList(deliveryBatch.getSequence())) {
                return new ArrayList<>();
            }
            //Add tasks in the NEW section
            if (!AppUtils.isEmptyList(deliveryBatch.getOrders())) {
                // Assigned orders go to the NEW section. Every other order's current status is
                // remembered so the sequence pass below can compare against it.
                for (DeliveryOrder order : deliveryBatch.getOrders()) {
                    final DeliveryStatus status = DeliveryStatus.fromValue(deliveryBatch.getStatusOf(order.getOrderId()));
                    if (DeliveryStatus.ASSIGNED.equals(status)) {
                        assignedList.add(
                                new Task(order.getOrderId(), "assigned", false)
                        );
                    } else {
                        orderStatus.put(order.getOrderId(), status);
                    }
                }
            }
            //add tasks in the CURRENT TASKS section
            for (OrderStatusMap statusMap : deliveryBatch.getSequence()) {
                if (orderStatus.containsKey(statusMap.getOrderId())) {
                    final DeliveryStatus newStatus = DeliveryStatus.fromValue(statusMap.getStatus());
                    if (DeliveryStatus.PICKEDUP.isAfter(orderStatus.get(statusMap.getOrderId())) && DeliveryStatus.PICKEDUP.equals(newStatus)) {
                        tasks.add(
                                new Task(statusMap.getOrderId(), "PICK UP", false)
                        );

                    } else if (DeliveryStatus.DELIVERED.isAfter(orderStatus.get(statusMap.getOrderId())) && DeliveryStatus.DELIVERED.equals(newStatus)) {
                        tasks.add(
                                new Task(statusMap.getOrderId(), "DELIVER", false)
                        );
                    }
                }
            }
            return getRoutingTasks(deliveryBatch, assignedList, tasks);
        }
    }

    private boolean isNotRouting(DeliveryBatch batch) {
        // A null routing flag counts as not routing.
        return batch.isRoutingEnabled() == null ||
                !batch.isRoutingEnabled();

    }

    /**
     * For each order in batch order: ASSIGNED goes to new tasks; when PICKEDUP.isAfter its status,
     * both PICK UP and DELIVER are added; otherwise, when DELIVERED.isAfter its status, only
     * DELIVER is added; any other status adds nothing.
     */
    private List<Task> getNonRoutingTasks(DeliveryBatch batch) {
        final List<Task> newList = new ArrayList<>();
        final List<Task> currentList = new ArrayList<>();
        for (DeliveryOrder order : batch.getOrders()) {
            final DeliveryStatus status = DeliveryStatus.fromValue(batch.getStatusOf(order.getOrderId()));
            if (DeliveryStatus.ASSIGNED.equals(status)) {
                newList.add(
                        new Task(order.getOrderId(), "assigned", false)
                );
            } else if (DeliveryStatus.PICKEDUP.isAfter(status)) {
                currentList.add(
                        new Task(order.getOrderId(), "PICK UP", false)
                );
                currentList.add(
                        new Task(order.getOrderId(), "DELIVER", false)
                );
            } else if (DeliveryStatus.DELIVERED.isAfter(status)) {
                currentList.add(
                        new Task(order.getOrderId(), "DELIVER", false)
                );
            }
        }
        return getRoutingTasks(batch, newList, currentList);
    }

    /**
     * Appends the next batch's tasks, marked true in the third Task argument, after the current
     * batch's tasks in each list. The next batch's sequence is preferred; only when that is empty
     * are its orders used, and there every non-assigned order gets both PICK UP and DELIVER.
     */
    private List<Task> getRoutingTasks(DeliveryBatch batch, List<Task> newList, List<Task> currentList) {
        DeliveryBatch nextBatch = batch.getNextBatch();
        batch.getOrders();
        if (nextBatch != null && !AppUtils.isEmptyList(nextBatch.getSequence())) {
            for (OrderStatusMap statusMap : nextBatch.getSequence()) {
                DeliveryStatus status = DeliveryStatus.fromValue(statusMap.getStatus());
                // Sequence entries whose status is not ASSIGNED, PICKEDUP or DELIVERED add no
                // task.
                if (DeliveryStatus.ASSIGNED.equals(status)) {
                    newList.add(
                            new Task(statusMap.getOrderId(), "assigned", true)
                    );
                } else if (DeliveryStatus.PICKEDUP.equals(status)) {
                    currentList.add(
                            new Task(statusMap.getOrderId(), "PICK UP", true)
                    );
                } else if (DeliveryStatus.DELIVERED.equals(status)) {
                    currentList.add(
                            new Task(statusMap.getOrderId(), "DELIVER", true)
                    );
                }
            }
        } else if (nextBatch != null && !AppUtils.isEmptyList(nextBatch.getOrders())) {
            for (DeliveryOrder order : nextBatch.getOrders()) {
                DeliveryStatus status = DeliveryStatus.fromValue(nextBatch.getStatusOf(order.getOrderId()));
                if (DeliveryStatus.ASSIGNED.equals(status)) {
                    newList.add(
                            new Task(order.getOrderId(), "assigned", true)
                    );
                } else {
                    currentList.add(
                            new Task(order.getOrderId(), "PICK UP", true)
                    );
                    currentList.add(
                            new Task(order.getOrderId(), "DELIVER", true)
                    );
                }
            }
        }
        // The current batch's routing flag, not the next batch's, decides how the current section
        // is laid out.
        return buildTaskList(newList, currentList, isNotRouting(batch));
    }

    /**
     * Reached only when the batch has exactly one order. The order's own status is used, and the
     * batch's status lookup is used only when that is null.
     */
    private List<Task> getSingleOrderTasks(DeliveryBatch batch) {
        final List<Task> newList = new ArrayList<>();
        final List<Task> currentList = new ArrayList<>();

        final DeliveryOrder order = batch.getOrders().get(0);
        DeliveryStatus orderStatus = order.getOrderStatus();
        if (orderStatus == null) {
            orderStatus = DeliveryStatus.fromValue(batch.getStatusOf(order.getOrderId()));
        }

        if (DeliveryStatus.ASSIGNED.equals(orderStatus)) {
            newList.add(
                    new Task(order.getOrderId(), "assigned", false)
            );
        } else if (DeliveryStatus.PICKEDUP.isAfter(orderStatus)) {
            currentList.add(
                    new Task(order.getOrderId(), "PICK UP", false)
            );
            currentList.add(
                    new Task(order.getOrderId(), "DELIVER", false)
            );
        } else if (DeliveryStatus.DELIVERED.isAfter(orderStatus)) {
            currentList.add(
                    new Task(order.getOrderId(), "DELIVER", false)
            );
        }

        return getRoutingTasks(batch, newList, currentList);
    }

    /**
     * Header rows are Tasks with a null first argument. The NEW TASKS header and its rows appear
     * only when new tasks exist.
     */
    private List<Task> buildTaskList(List<Task> newList, List<Task> currentList, boolean isNotRouting) {
        final List<Task> tasks = new ArrayList<>();
        if (!newList.isEmpty()) {
            tasks.add(new Task(null, "NEW TASKS", false));
            tasks.addAll(newList);
        }
        if (!currentList.isEmpty()) {
            tasks.add(new Task(null, "CURRENT TASK", false));
            // Without routing, each current task goes under CURRENT TASK when its getTitle differs
            // from that of the last task placed there and it is not completed; otherwise it goes
            // under NEXt TASKS. For example, titles X, X, Y with none completed place X and Y as
            // current and the second X as next. This branch returns early.
            if (isNotRouting) {
                List<Task> nextTaskList = new ArrayList<>();
                String prevOrderId = "";
                for (Task task : currentList) {
                    if (!prevOrderId.equals(task.getTitle()) && !task.isCompleted()) {
                        tasks.add(task);
                        prevOrderId = task.getTitle();
                    } else {
                        nextTaskList.add(task);
                    }
                }

                if (!nextTaskList.isEmpty()) {
                    tasks.add(new Task(null, "NEXt TASKS", false));
                    tasks.addAll(nextTaskList);
                }

                return tasks;
            } else {
                // With routing, only the first current task is shown as current, and the rest fall
                // through to the NEXt TASKS block below.
                tasks.add(currentList.get(0));
                currentList.remove(0);
            }
        }
        if (!currentList.isEmpty()) {
            tasks.add(new Task(null, "NEXt TASKS", false));
            tasks.addAll(currentList);
        }
        return tasks;
    }

    /**
     * Searches the current batch first, then the next batch, and returns null when neither has the
     * id. The matched order is modified in place: its status is set from its batch's lookup, and
     * an order from the next batch is also marked as not current.
     */
    public DeliveryOrder findOrder(String orderId) {
        for (DeliveryOrder order : getOrders()) {
            if (order.getOrderId().equals(orderId)) {
                order.setOrderStatus(DeliveryStatus.fromValue(prefsHelper.getBatch().getStatusOf(orderId)));
                return order;
            }
        }
        DeliveryBatch batch = prefsHelper.getBatch().getNextBatch();
        if (batch != null && !AppUtils.isEmptyList(batch.getOrders())) {
            for (DeliveryOrder order : batch.getOrders()) {
                if (order.getOrderId().equals(orderId)) {
                    order.setOrderStatus(DeliveryStatus.fromValue(batch.getStatusOf(orderId)));
                    order.setCurrentOrder(false);
                    return order;
                }
            }
        }
        return null;
    }

    private List<DeliveryOrder> getOrders() {

        return prefsHelper.getBatch().getOrders();
    }

    public ArrayList<String> getOrderDisplayStrings(String orderId) {
        DeliveryOrder order = findOrder(orderId);
        // Returns a fresh copy of the display strings, or an empty list when the order is missing
        // or has none, so callers never receive null.
        return (order == null || AppUtils.isEmptyList(order.getDisplayStrings())) ? new ArrayList<String>() : new ArrayList<>(order.getDisplayStrings());
    }

    /*
    Broadcast Receiver
     */

    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        // An update_view extra resets the text to zero minutes. Otherwise, while the duty view is
        // visible (on duty, in the batch layout), the text is recomputed from settings; in any
        // other state the badge is shown instead. The observables it touches exist only after
        // init.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Location broadcast received.");

            if (intent.getBooleanExtra("update_view", false)) {
                lastUpdatedText.set("Last Updated 0 min ago");
            } else {
                if (dutyOffVisibility.get() == View.VISIBLE) {
                    updateLastUpdatedText();
                } else {
                    view.showBadge();
                }
            }

        }

    };

    /**
     * Listens for the locationChanged action on the context. Each onActive registers once and each
     * onInactive unregisters once.
     */
    private void registerLocationReceiver() {
        Log.d(TAG, "registering for reciever ");
        IntentFilter filter = new IntentFilter();
        filter.addAction("locationChanged");
        context.registerReceiver(locationReceiver, filter);
    }

    private void unregisterLocationReceiver() {
        Log.d(TAG, "unregistering for reciever ");
        context.unregisterReceiver(locationReceiver);
    }

    public void showAssistance(AssistanceItem assistanceItem) {
        // The item is kept so that a later click can open assistance for its order; source 2 is
        // CNR and any other source is ASSISTANCE.
        this.assistanceItem = assistanceItem;
        showNoBatchView.set(this.context.getString(R.string.new_message_assistance));
        assistanceTitle.set(assistanceItem.getDescription());
        view.setBadgeIcon(R.drawable.ic_issues_navbar);
        // Source 2 maps to CNR, and every other source maps to ASSISTANCE. The value decides which
        // flag openOrderAssistance receives on click.
        actionType = assistanceItem.getSource() == 2 ? "CNR" : "ASSISTANCE";
        view.showAssistanceBanner(assistanceItem.getOrderId());
    }

    /**
     * Sets the payout banner texts and the PAYOUT action. The id is kept for the click, which
     * removes the stored PAYOUT_ID key.
     */
    public void showPayoutUpdate(String id) {
        showNoBatchView.set(this.context.getString(R.string.payout_received));
        assistanceTitle.set(this.context.getString(R.string.payout_update_desc, id));
        view.setBadgeIcon(R.drawable.rupees_symbol);
        actionType = "PAYOUT";
        referenceId = id;
        view.showBanner();
    }

    /**
     * Same as the payout banner, but with ticket texts and the TICKETING action; the click removes
     * TICKET_ID before opening the ticket.
     */
    public void showTicketUpdate(String id) {
        showNoBatchView.set(context.getString(R.string.ticket_update_received, id));
        assistanceTitle.set(context.getString(R.string.ticket_update_desc));
        view.setBadgeIcon(R.drawable.ic_issues_navbar);
        actionType = "TICKETING";
        referenceId = id;
        view.showBanner();
    }

    public void onAssistanceActionClick(View view) {
        // The banner is hidden whatever the action type, including NONE.
        this.view.hideBanner();
        switch (actionType) {
            case "NONE":
                break;
            case "ASSISTANCE":
                // Assistance actions do nothing when no item has been stored.
                if (assistanceItem != null) this.view.openOrderAssistance(assistanceItem.getOrderId(), false);
                break;
            case "CNR":
                if (assistanceItem != null) this.view.openOrderAssistance(assistanceItem.getOrderId(), true);
                break;
            case "PAYOUT":
                settings.removeKey("PAYOUT_ID");
                this.view.showPayoutOrder(referenceId);
                break;
            case "TICKETING":
                settings.removeKey("TICKET_ID");
                this.view.openUpdatedTicket(referenceId);
                break;
        }
        // Resetting to NONE means a second click does nothing until another banner sets a new
        // action.
        actionType = "NONE";
    }

    /**
     * Goes through openActivity, so the click is logged and the drawer closed like the drawer
     * entries.
     */
    public void openProfile() {
        openActivity(ProfileActivity.class);
    }

    @Override
    public String getScreenName() {
        return "home-orders-tasks";
    }

    public String getAppVersion() {
        return "1.9.3.0";
    }
}
