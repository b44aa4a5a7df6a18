/*
 * View model for the order-flow screen: it checks the session and background services, logs out,
 * sends order status updates and drives a single action card for assistance, payout and ticket
 * notices. init creates the observables and helper objects and clears the in-progress flag; each
 * onActive then checks the network and the auth token, starts missing services and syncs pending
 * statuses. A status update goes to the API when the network is available, and otherwise goes to
 * callbacks.updateOrder with a StatusUpdateMeta. An API failure that is not a 401 also falls back
 * to that path. The settings flag statusUpdateInProgress blocks overlapping updates: it is set
 * before the request and cleared on success or error. Each show* method fills the card and sets
 * actionType, which onActionClick dispatches on and then resets.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import in.swiggy.delivery.R;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.StatusUpdateData;
import in.swiggy.delivery.data.pojo.StatusUpdateMeta;
import in.swiggy.delivery.data.pojo.StatusUpdateResponse;
import in.swiggy.delivery.models.LocationStats;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.BillPhotoManager;
import in.swiggy.delivery.util.OrderStatusTracker;
import in.swiggy.delivery.contract.OrderDetailsCallbacks;
import in.swiggy.delivery.services.LocationUpdateService;
import in.swiggy.delivery.services.OrderService;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class OrderActionViewModel extends BaseViewModel {
    private static final String TAG = OrderActionViewModel.class.getSimpleName();
    public ObservableInt actionVisibility;
    public ObservableInt logoutVisibility;
    public ObservableInt payoutVisibility;
    public ObservableInt ticketVisibility;
    public ObservableInt cnrVisibility;
    public ObservableInt ticketingVisibility;
    public ObservableInt progressVisibility;
    public ObservableInt assistanceVisibility;
    public ObservableField<String> descriptionText;
    public ObservableField<String> titleText;
    public ObservableField<String> buttonText;
    private OrderStatusTracker trackingController;
    private OrderDetailsCallbacks.OrderDetailsView callbacks;
    /**
     * One of "NONE", "ASSISTANCE", "CNR", "PAYOUT" or "TICKETING". It is set by the show* methods
     * and consumed once by onActionClick.
     */
    private String actionType = "NONE";
    private AssistanceItem assistanceItem;
    /**
     * The payout or ticket id of the card currently shown, passed on when the card is clicked.
     */
    private String referenceId;

    public OrderActionViewModel(@NonNull OrderDetailsCallbacks.OrderDetailsView ordersCallback) {
        this.callbacks = ordersCallback;
    }

    @Override
    public void init() {
        super.init();

        actionVisibility = new ObservableInt(View.GONE);
        logoutVisibility = new ObservableInt(View.GONE);
        payoutVisibility = new ObservableInt(View.GONE);
        ticketVisibility = new ObservableInt(View.GONE);
        cnrVisibility = new ObservableInt(View.GONE);
        // Both helpers take the screen name "order-flow", so they need context from super.init
        // first.
        networkHelper = new BillPhotoManager(context, getScreenName());
        ticketingVisibility = new ObservableInt(View.GONE);
        progressVisibility = new ObservableInt(View.GONE);
        trackingController = new OrderStatusTracker(context, getScreenName());
        descriptionText = new ObservableField<>("");
        titleText = new ObservableField<>("");
        buttonText = new ObservableField<>("");

        assistanceVisibility = new ObservableInt(View.GONE);

        // Resetting the stored flag on every init means a request that never cleared it cannot
        // keep blocking updateOrderStatus.
        settings.setStatusUpdateInProgress(false);
        setupListeners();
    }

    @Override
    public void onActive() {
        super.onActive();
        // The return value is ignored here; the call matters only for the dialog it shows when the
        // network is down.
        isSessionValid();
        checkPendingLogs();
        checkServices();
        refreshTracking();
    }

    public boolean isSessionValid() {
        // The check is network availability, but the dialog shown is the GPS-disabled one.
        if (!systemServices.isNetworkAvailable()) {
            callbacks.showGpsDisabledDialog();
            return false;
        }
        return true;
    }

    public void logout() {
        // Pending network feedback is sent first. That request is asynchronous and logout does not
        // wait for it.
        sendNetworkFeedback();
        callbacks.showProgressDialog("", "Logging out...", false);
        apiService.logout(deliveryBoy.getAuthToken(), deliveryBoy.getLocation().toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                callbacks.dismissProgressDialog();
                logApiResponse("/api/delivery_boy/logout", null, response);
                // Only a successful response with a body clears the session; any other response
                // leaves the user logged in and shows the server message.
                if (response.isSuccessful() && response.body() != null) {
                    callbacks.showToast("Log out request success");
                    clearLocalData();
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callbacks.showToast("Log out api failed, please try again.");
                callbacks.dismissProgressDialog();
                logApiError("/api/delivery_boy/logout", null, t);
            }
        });
    }

    /**
     * The log file upload is best effort: any failure is only logged, and the session is always
     * cleared and onSessionCleared called.
     */
    public void clearLocalData() {
        try {
            File logFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + settings.getLogFileName());
            AppUtils.uploadOrderFile(logFile, context, getScreenName());
        } catch (Exception e) {
            AppLogger.debug(TAG, "Upload log file failed");
        }
        this.deliveryBoy.clearSession();
        this.callbacks.onSessionCleared();
    }

    private void checkPendingLogs() {
        // An empty or missing auth token sends the user to login.
        if (AppUtils.isNullOrEmpty(deliveryBoy.getAuthToken())) {
            callbacks.openLoginScreen();
        }
    }

    private void checkServices() {
        // Services are needed while some order is still undelivered or the user is on duty. Each
        // service is started only if it is not already running.
        if (!prefsHelper.isAllOrdersDelivered() || settings.isOnDuty()) {
            if (!systemServices.isServiceRunning(LocationUpdateService.class)) {
                callbacks.startLocationService();
            }
            if (!systemServices.isServiceRunning(OrderService.class)) {
                callbacks.startOrderService();
            }
        }
    }

    public void refreshTracking() {
        // trackingController is null until init runs, so this is skipped before then.
        if (systemServices.isNetworkAvailable() && trackingController != null) {
            trackingController.syncPendingStatuses();
        }
    }

    private void sendNetworkFeedback() {
        String feedback = settings.getPendingNetworkFeedback();
        // Nothing is sent when the pending feedback is empty or equals "[]", the string of an
        // empty JSONArray. The request runs on the IO scheduler, and its result is handled on the
        // Android main thread.
        if (AppUtils.isNullOrEmpty(feedback) || feedback.equals(new JSONArray().toString())) return;
        AppLogger.debug(TAG, "network feedback api started");
        apiService.sendNetworkFeedback(deliveryBoy.getAuthToken(),
                settings.getPendingNetworkFeedback()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(this::onFeedbackSuccess, OrderActionViewModel::onFeedbackError);
    }

    private void onFeedbackSuccess(BaseResponse response) {
        AppLogger.debug(TAG, "network feedback api success: " + response.getMessage() + "statusCode: " + response.getCode());
        // Resetting the value to "[]" makes the next sendNetworkFeedback skip until new feedback
        // builds up.
        settings.setPendingNetworkFeedback(new JSONArray().toString());
    }

    private static void onFeedbackError(Throwable throwable) {
        throwable.printStackTrace();
        // On failure the pending feedback is left as it was, so the next logout sends it again.
        AppLogger.debug(TAG, "network feedback api failed");
    }

    public void updateOrderStatus(DeliveryOrder order, String status, boolean geoInside, String data, String battery) {
        // Overlapping updates are refused with a toast while the flag is set.
        if (settings.isStatusUpdateInProgress()) {
            Toast.makeText(context, " status already in progress", Toast.LENGTH_SHORT).show();
            AppLogger.debug(TAG, "Order status already in progress");
            return;
        }
        // These values are captured once, so that the online request, the offline path and a later
        // retry all send the same readings.
        String deBoyId = deliveryBoy.getLocation().toString();
        String deviceId = systemServices.getBatteryLevel();
        if (!systemServices.isNetworkAvailable()) {
            callbacks.updateOrder(order, status,
                    new StatusUpdateMeta(data, deBoyId, deviceId, geoInside, battery, LocationStats.getLocationAccuracy()), false);
        } else {
            settings.setStatusUpdateInProgress(true);
            callbacks.showProgressDialog("", "updating status...", false);
            settings.putLong("LAST_MOVE_ALERT_TIME", System.currentTimeMillis());
            // Only the online request gets data enriched by buildStatusData; the raw data is
            // passed to the error handler for the offline retry.
            apiService.updateDeliveryStatus(deliveryBoy.getAuthToken(), status,
                    order.getOrderId(), buildStatusData(data), deBoyId, deviceId, geoInside, battery,
                    LocationStats.getLocationAccuracy()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(response -> this.onStatusUpdateSuccess(order, status, response),
                            response -> this.onStatusUpdateError(order, status, data, deBoyId, deviceId, geoInside, battery, response));
        }

    }

    private void onStatusUpdateSuccess(DeliveryOrder order, String status, StatusUpdateResponse response) {
        settings.setStatusUpdateInProgress(false);
        AppLogger.debug(TAG, "status udpate success: " + response.getMessage() + "statusCode: " + response.getCode());
        callbacks.showToast("status update request success");
        callbacks.dismissProgressDialog();
        // The flag is cleared and the dialog dismissed for any parsed response, but the status is
        // applied locally only when the response code is "0".
        if (response.getCode().equals("0")) {
            applyStatusUpdate(order, response.getData(), status);
        }
    }

    private void onStatusUpdateError(DeliveryOrder order, String status, String data, String deBoyId,
                                     String deviceId, boolean geoInside, String battery, Throwable throwable) {
        throwable.printStackTrace();
        settings.setStatusUpdateInProgress(false);
        AppLogger.debug(TAG, "status update api failed");
        callbacks.dismissProgressDialog();

        try {
            // Any throwable that is not an HttpException fails this cast and is caught below, so
            // it falls through to the retry.
            int status_code = ((HttpException) throwable).code();
            // A 401 forces logout and skips the offline retry.
            if (status_code == 401) {
                callbacks.showToast("Unauthorized for status update");
                AppUtils.writeLogToFile(context, "unauthorized for status update");
                Log.d(TAG, "Forced Logout ");
                callbacks.forceLogout();
                return;
            }
        } catch (Exception e) {
            // not an HTTP error; fall through to the offline retry
        }

        Runnable task = () -> {
            retryStatusUpdate(order, status, data, deBoyId, deviceId, geoInside, battery);
        };
        // The retry is posted to the main looper, so it runs after this error callback returns, on
        // the UI thread that the callbacks expect.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    private void retryStatusUpdate(DeliveryOrder order, String status, String data,
                                   String deBoyId, String deviceId, boolean geoInside, String battery) {
        callbacks.updateOrder(order, status,
                new StatusUpdateMeta(data, deBoyId, deviceId, geoInside, battery, LocationStats.getLocationAccuracy()), false);
    }

    /**
     * An empty string starts a new JSON object; otherwise data must be a JSON object string.
     * Distance travelled and data usage are added, e.g. {"a":1} becomes
     * {"a":1,"distance":…,"data_usage":…}. On any exception, such as invalid JSON, the original
     * string is returned unchanged.
     */
    private String buildStatusData(String data) {
        try {
            JSONObject dataJson = data.equals("") ? new JSONObject() : new JSONObject(data);
            dataJson.put("distance", settings.getDistanceTravelled());
            dataJson.put("data_usage", AppUtils.getDataUsage(context));
            AppLogger.debug(TAG, "data Json" + dataJson.toString());
            return dataJson.toString();
        } catch (Exception e) {
            return data;
        }
    }

    private void applyStatusUpdate(DeliveryOrder order, StatusUpdateData statusUpdateData, String newStatus) {
        // The order object and the stored status are both updated before the screen reacts, so
        // later reads see the new status.
        DeliveryStatus orderStatus = DeliveryStatus.fromValue(newStatus);
        order.setOrderStatus(orderStatus);
        prefsHelper.saveOrderStatus(order.getOrderId(), orderStatus);
        switch (order.getOrderStatus()) {
            case REJECTED:
            case CONFIRMED:
                Map<String, String> rejectRemainingTime = AppUtils.loadMapFromPrefs(context, "rejectRemainingTime");
                // Stores -1 as this order's remaining reject time under the rejectRemainingTime
                // prefs key. A value of 0 or less is what NewOrderRequestViewModel's timer treats
                // as expired and hides.
                rejectRemainingTime.put(order.getOrderId(), "-1");
                AppUtils.saveMapToPrefs(rejectRemainingTime, context, "rejectRemainingTime");
                callbacks.closeScreen();
        }
        // Only orders in the new flow show REACHED, ARRIVED, DELIVERED or PICKEDUP in place and
        // try to stop services if the user is off duty.
        if (order.isNewFlow()) {
            switch (order.getOrderStatus()) {
                case REACHED:
                case ARRIVED:
                case DELIVERED:
                case PICKEDUP:
                    callbacks.showStatus(DeliveryStatus.fromValue(newStatus));
                    callbacks.stopServicesIfOffDuty();
                    break;
            }
        }
    }

    public void onOrderStatusChanged(String orderId, DeliveryStatus status) {
        // The status is saved before the screen reacts, even when the screen then closes.
        prefsHelper.saveOrderStatus(orderId, status);
        // ARRIVED and REACHED are shown in place. Every other status closes the screen.
        if (DeliveryStatus.ARRIVED.equals(status) || DeliveryStatus.REACHED.equals(status)) {
            callbacks.showStatus(status);
        } else {
            callbacks.closeScreen();
        }
    }

    /**
     * Sends the status as an SMS: a fixed tag, a space and a JSON object with de_id, order_id,
     * order_status and sms_update_type. "pickedup" adds data.pay and data.bill, "delivered" adds
     * data.collect, and other statuses send no data. A null or empty phone number sends nothing,
     * and a JSONException is only logged.
     */
    public void sendStatusSms(String orderId, String phoneNumber, String status) {
        AppLogger.debug(TAG, "sendStatusUpdateSms to {}" + phoneNumber);
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return;
        }
        try {
            JSONObject messageJson = new JSONObject();
            messageJson.put("de_id", this.deliveryBoy.getDeliveryBoyId());
            messageJson.put("order_id", orderId);
            messageJson.put("order_status", status);
            messageJson.put("sms_update_type", "STATUS_UPDATE");
            if (status.equals("pickedup")) {
                String pay = settings.getPayAmount();
                String bill = settings.getBillAmount();
                JSONObject data = new JSONObject();
                data.put("pay", pay);
                data.put("bill", bill);
                messageJson.put("data", data);
            } else if (status.equals("delivered")) {
                String collect = settings.getCollectAmount();
                JSONObject data = new JSONObject();
                data.put("collect", collect);
                messageJson.put("data", data);
            }
            SmsManager smsManager = SmsManager.getDefault();
            AppLogger.debug(TAG, "SWIGGY " + messageJson.toString());
            smsManager.sendTextMessage(phoneNumber, null, "SWIGGY " + messageJson.toString(), null, null);
        } catch (JSONException e) {
            AppLogger.debug(TAG, "Exception while sending order back up sms");
        }
    }

    public void showAssistance(AssistanceItem item) {
        // The item is kept so that onActionClick can open its order. This card is shown through
        // showAssistanceCard, not showActionCard.
        assistanceItem = item;
        titleText.set(context.getString(R.string.new_message_assistance));
        descriptionText.set(item.getDescription());
        callbacks.setActionIcon(R.drawable.ic_issues_navbar);
        // source type 2 marks a CNR assistance
        actionType = item.getSource() == 2 ? "CNR" : "ASSISTANCE";
        callbacks.showAssistanceCard(item.getOrderId());
    }

    public void showPayout(String payoutId) {
        titleText.set(context.getString(R.string.payout_received));
        descriptionText.set(context.getString(R.string.payout_update_desc, payoutId));
        callbacks.setActionIcon(R.drawable.rupees_symbol);
        actionType = "PAYOUT";
        // The stored PAYOUT_ID setting is removed only when this card is clicked.
        referenceId = payoutId;
        callbacks.showActionCard();
    }

    public void showTicketUpdate(String ticketId) {
        titleText.set(context.getString(R.string.ticket_update_received, ticketId));
        descriptionText.set(context.getString(R.string.ticket_update_desc));
        callbacks.setActionIcon(R.drawable.ic_issues_navbar);
        actionType = "TICKETING";
        // The stored TICKET_ID setting is removed only when this card is clicked.
        referenceId = ticketId;
        callbacks.showActionCard();
    }

    /**
     * The action card always slides away first. actionType is reset to NONE afterwards, so a second
     * click only hides the card.
     */
    public void onActionClick(View v) {
        callbacks.hideActionCard();
        switch (actionType) {
            case "ASSISTANCE":
                // If the card was never filled by showAssistance, the click only hides the card.
                if (assistanceItem != null) {
                    callbacks.openOrderAssistance(assistanceItem.getOrderId(), false);
                }
                break;
            case "CNR":
                if (assistanceItem != null) {
                    callbacks.openOrderAssistance(assistanceItem.getOrderId(), true);
                }
                break;
            case "PAYOUT":
                settings.removeKey("PAYOUT_ID");
                callbacks.showPayoutOrder(referenceId);
                break;
            case "TICKETING":
                settings.removeKey("TICKET_ID");
                callbacks.openTicket(referenceId);
                break;
            default:
                break;
        }
        actionType = "NONE";
    }

    public void setupListeners() {

    }

    @Override
    public String getScreenName() {
        return "order-flow";
    }
}
