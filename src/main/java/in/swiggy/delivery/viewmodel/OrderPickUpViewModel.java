/*
 * Drives the pickup screen for one order: bill entry and confirmation, a no-bill path, a
 * server-side bill check, a countdown timer and compression of the bill photo. Progress is an
 * integer kept in orderStatus. setStatus also writes it to settings, and restoreStatus reads it
 * back during init. One-off outcomes go to the view as event names on the events LiveData.
 * lastEvent remembers a mismatch or no-bill result, and later status choices depend on it. init
 * must run before anything else, because it creates every observable and orderStatus.
 */
package in.swiggy.delivery.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.network.request.CheckBillRequest;
import in.swiggy.delivery.data.network.response.CheckBillResponse;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.BillIssueConfig;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.BillPhotoManager;

import java.io.FileOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderPickUpViewModel extends BaseOrderViewModel {

    private static final String TAG = "OrderPickUpViewModel";
    /**
     * Carries event names such as "EVENT_CANCEL_BILL", "EVENT_BILL_MISMATCH", "EVENT_NO_BILL" and
     * "EVENT_BLOCK_UI" for the view to observe.
     */
    private MutableLiveData<String> events;
    public ObservableField<String> billValue;
    public ObservableField<String> confirmValue;
    public ObservableBoolean isEnabled;
    public ObservableBoolean noBillMode;
    public ObservableBoolean isLoading;
    public ObservableInt totalSeconds;
    public ObservableInt remainingSeconds;
    public ObservableInt cancelVisibility;
    public ObservableField<SpannableStringBuilder> orderSummary;
    public ObservableField<String> timerText;
    public ObservableBoolean billMismatch;
    public ObservableInt orderStatus;
    /**
     * Empty after init. The bill check sets it to "EVENT_BILL_MISMATCH" or "EVENT_NO_BILL". While
     * it is empty, a no-bill submit can count as the first one. "EVENT_NO_BILL" also makes
     * setDefaultStatus pick 4.
     */
    public String lastEvent;

    /**
     * Replaced by setOrder and onOrderRefreshed, so code reading it can see a different instance
     * after either call.
     */
    public DeliveryOrder order;

    public OrderPickUpViewModel(DeliveryOrder order) {
        this.order = order;
    }

    @Override
    public void init() {
        super.init();
        events = new MutableLiveData<>();
        billValue = new ObservableField<>();
        confirmValue = new ObservableField<>();
        timerText = new ObservableField<>("");
        noBillMode = new ObservableBoolean(false);
        isLoading = new ObservableBoolean(false);
        totalSeconds = new ObservableInt(1);
        remainingSeconds = new ObservableInt(1);
        cancelVisibility = new ObservableInt(View.GONE);
        billMismatch = new ObservableBoolean(false);
        isEnabled = new ObservableBoolean(false);
        orderSummary = new ObservableField<>(SpannableStringBuilder.valueOf(order.getOrderId()));
        // restoreStatus creates orderStatus, so nothing may read the status before this call.
        restoreStatus();
        lastEvent = "";
    }

    private void restoreStatus() {
        // Reads the status last saved by setStatus. A saved 2 becomes 0; any other value is kept.
        int status = settings.getFoodIssuesStatus();
        orderStatus = new ObservableInt(status);
        // a bill check still in progress (2) starts over on restore
        if (orderStatus.get() == 2) {
            orderStatus.set(0);
        }
        // The order is marked selected when the saved "FOOD_PREPARED" id equals its id; any other
        // saved value leaves it unselected. The order and its id must be non-null.
        order.setSelected(order.getOrderId().equals(settings.getString("FOOD_PREPARED")));
    }

    public MutableLiveData<String> getEvents() {
        return events;
    }

    /**
     * In no-bill mode, it sends value 0 without a bill. That send is marked first only while the
     * status is 0 and lastEvent is still empty. For example, after a mismatch, lastEvent is set
     * and the flag is false. Otherwise both fields must pass validateBill, and the flag is simply
     * whether the status is 0.
     */
    public void onSubmitBillClick(View view) {
        boolean isAwaitingBill = orderStatus.get() == 0;
        if (noBillMode.get()) {
            boolean firstNoBill = isAwaitingBill && AppUtils.isNullOrEmpty(lastEvent);
            submitBill(false, 0, firstNoBill);
        } else if (validateBill()) {
            double value = parseBillValue();
            submitBill(true, value, isAwaitingBill);
        }
    }

    /**
     * A null or unparsable text gives 0.0: Double.parseDouble throws, and the catch keeps the
     * initial value.
     */
    private double parseBillValue() {
        double value = 0.0;
        try {
            value = Double.parseDouble(billValue.get());
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Checks run in this order and stop at the first failure, each showing one toast: bill empty,
     * confirmation empty, values differ. On a mismatch, both fields are cleared first. Only a
     * passing bill text is saved to settings before returning true.
     */
    private boolean validateBill() {
        if (AppUtils.isNullOrEmpty(billValue.get())) {
            showToastRes(R.string.bill_value_incorrect);
        } else if (AppUtils.isNullOrEmpty(confirmValue.get())) {
            showToastRes(R.string.confirm_value_incorrect);
        } else if (!isSameValue(billValue.get(), confirmValue.get())) {
            clearBillFields();
            showToastRes(R.string.bill_values_dont_match);
        } else {
            settings.saveBillValue(String.valueOf(billValue.get()));
            return true;
        }
        return false;
    }

    /**
     * Also resets billMismatch, so the mismatch highlight goes away with the values.
     */
    public void clearBillFields() {
        billValue.set(null);
        billMismatch.set(false);
        confirmValue.set(null);
    }

    public void onCancelBillClick(View view) {
        events.setValue("EVENT_CANCEL_BILL");
    }

    public void setOrder(DeliveryOrder order) {
        if (order == null) {
            // A null argument reloads the current order from the batch by its id, so this.order
            // must already be set.
            order = prefsHelper.getBatch().getOrder(this.order.getOrderId());
        }
        this.order = order;
    }

    public void onNoBillToggled(CompoundButton buttonView, boolean isChecked) {
        // Turning no-bill mode on discards typed values; turning it off leaves the fields as they
        // are.
        if (isChecked) {
            clearBillFields();
        }
    }

    public void setTotalSeconds(int maxMillis) {
        // Integer division drops the remainder, for example 90500 ms becomes 90.
        totalSeconds.set(maxMillis / 1000);
    }

    public void updateTimer(long millisUntilFinished) {
        // Stores total minus seconds left, which is the time already elapsed. For example, a total
        // of 90 with 30000 ms left gives 60.
        remainingSeconds.set(
                (int) (totalSeconds.get() - millisUntilFinished / 1000));
        timerText.set(context.getString(R.string.mins_left, formatTime(millisUntilFinished)));
    }

    private String formatTime(long millis) {
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        // Converts milliseconds to minutes and seconds, for example 90000 ms gives "1:30".
        return minutes + ":" + seconds % 60;
    }

    public void refreshStatus() {
        // The acknowledgement is sent without waiting for its result, and the status is set
        // straight after.
        sendPickupAck();
        setDefaultStatus();
    }

    private void setDefaultStatus() {
        if ("EVENT_NO_BILL".equals(lastEvent)) {
            setStatus(4);
        } else
            setStatus(3);
    }

    /**
     * Without network, it posts the cancel event and sets 4 whether or not a bill was entered.
     * Otherwise it sets 2 before the request; restoreStatus turns a persisted 2 back into 0.
     */
    private void submitBill(final boolean withBill, double billValue, boolean firstNoBill) {
        if (!systemServices.isNetworkAvailable()) {
            events.setValue("EVENT_CANCEL_BILL");
            setStatus(4);
            return;
        }
        setStatus(2);
        CheckBillRequest request =
                new CheckBillRequest(order.getOrderId(), billValue, withBill, "BILL", firstNoBill);
        apiService.checkBill(deliveryBoy.getAuthToken(), "application/json",
                request)
                .enqueue(new Callback<CheckBillResponse>() {

                    @Override
                    public void onResponse(Call<CheckBillResponse> call,
                            Response<CheckBillResponse> response) {
                        // Retrofit gives a null body for non-2xx responses, so HTTP errors take
                        // the same cancel path as a missing data object.
                        CheckBillResponse res = response.body();
                        if (res == null || res.getData() == null) {
                            cancelWithStatus(firstNoBill, withBill);
                            return;
                        }
                        CheckBillResponse.CheckBillData data = res.getData();
                        if (data.getVerificationStatus()) {
                            setStatus(1);
                            return;
                        }
                        if (!firstNoBill) {
                            // String.valueOf on the double rewrites the text saved by
                            // validateBill, for example "250" becomes "250.0".
                            settings.saveBillValue(String.valueOf(billValue));
                            setStatus(5);
                            events.setValue("EVENT_CANCEL_BILL");
                            return;
                        }
                        // Only a first submission reaches here. The mismatch branch records
                        // lastEvent and the flag and asks for status 6; any other issue type is
                        // treated as no-bill and asks for status 7.
                        if (CheckBillResponse.IssueType.BILL_MISMATCH.equals(data.getIssueType())) {
                            lastEvent = "EVENT_BILL_MISMATCH";
                            billMismatch.set(true);
                            events.setValue("EVENT_BILL_MISMATCH");
                            handleBlocker(6);
                        } else {
                            events.setValue("EVENT_NO_BILL");
                            lastEvent = "EVENT_NO_BILL";
                            handleBlocker(7);
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckBillResponse> call, Throwable t) {
                        showToastRes(R.string.error);
                        cancelWithStatus(firstNoBill, withBill);
                    }
                });
    }

    /**
     * The given status and "EVENT_BLOCK_UI" apply only when the order has a vendor config whose
     * flow is NEW_BLOCKER. Otherwise setDefaultStatus reads the lastEvent just set: no-bill gives
     * 4, mismatch gives 3.
     */
    private void handleBlocker(int statusBillMismatch) {
        if (order.getVendorConfig() != null
                && BillIssueConfig.NEW_BLOCKER == order.getVendorConfig().getFlowConfig()) {
            setStatus(statusBillMismatch);
            events.setValue("EVENT_BLOCK_UI");
            return;
        }
        setDefaultStatus();
    }

    private void cancelWithStatus(boolean firstNoBill, boolean withBill) {
        // Posts the cancel event, then sets 4 when no bill was entered and 5 when one was.
        events.setValue("EVENT_CANCEL_BILL");
        if (!withBill)
            setStatus(4);
        else
            setStatus(5);
    }

    public void setStatus(int status) {
        orderStatus.set(status);
        // Persisting every change is what lets restoreStatus bring the screen back to the same
        // step.
        settings.setFoodIssuesStatus(status);
        Log.d(TAG, "status:  " + status);
    }

    /**
     * Skipped when offline. The callbacks are empty, so neither success nor failure changes any
     * state.
     */
    private void sendPickupAck() {
        if (systemServices.isNetworkAvailable()) {
            apiService.submitFoodIssueFeedback(deliveryBoy.getAuthToken(), order.getOrderId()).enqueue(new Callback<BaseResponse>() {
                @Override public void onResponse(Call<BaseResponse> call,
                        Response<BaseResponse> response) {

                }

                @Override public void onFailure(Call<BaseResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Sets status 1 and registers the photo with networkHelper before compressing. It decodes the
     * bill file with getBillFile(id, false) in RGB_565, which uses 2 bytes per pixel instead of 4,
     * and writes a quality-20 JPEG to the file from getBillFile(id, true). The finally block
     * closes the stream after a write error too. Uploading starts only if BillPhotoManager reports
     * no upload in progress. Any exception shows a toast and is logged, and status 1 stays.
     */
    public void compressAndUploadBill() {
        setStatus(1);
        networkHelper.addBillPhoto(order.getOrderId());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(
                    BillPhotoManager.getBillFile(order.getOrderId(), false).getPath(), options);
            FileOutputStream out = new FileOutputStream(
                    BillPhotoManager.getBillFile(order.getOrderId(), true).getPath());
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
                out.flush();
            } finally {
                out.close();
            }
            if(!BillPhotoManager.uploadInProgress) {
                networkHelper.uploadPendingBills();
            }
        } catch (Exception e) {
            showToast("Something went wrong uploading bill Image");
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    public void onOrderRefreshed() {
        if (order != null) {
            // Reloaded from the DAO by id, with the status the batch keeps for it (its orders from
            // the server carry none). Selection is only ever set here, never cleared.
            order = prefsHelper.getBatch().getOrder(order.getOrderId());
            // The batch's stored status is converted with DeliveryStatus.fromValue and put on the
            // reloaded order.
            order.setOrderStatus(DeliveryStatus.fromValue(prefsHelper.getBatch().getStatusOf(order.getOrderId())));
            String foodOrderId = settings.getString("FOOD_PREPARED");
            if (order.getOrderId().equals(foodOrderId)) {
                order.setSelected(true);
                // Logged on every refresh where the ids match, not only the first.
                logEvent("IMPRESSION", "food-ready", order.getOrderId());
            }
        }
    }

    public DeliveryOrder getOrder() {
        return order;
    }

    public boolean isItemsOnArrivalEnabled() {
        return settings.isFeatureEnabled("enableItemsOnArrival");
    }

    @Override
    public String getScreenName() {
        return "order-pickup";
    }
}
