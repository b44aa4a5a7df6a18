/*
 * Drives the screen for one delivery order. It holds a DeliveryOrder and exposes data-binding
 * observables and getters that the layout reads, and it passes clicks to the DeliveryView
 * listener. init must run before any observable is read, because initObservables creates them;
 * updateVisibility then sets each flag from the order status. Status changes start in
 * onMarkStatusClick, markStatus, onPhotoCaptured or markDelivered, and all of them end in
 * updateOrderStatus. A success there goes through handleStatusResponse. A settings flag blocks a
 * second status update while one is running, and geoFenceBreached carries the breach choice into
 * the request.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.OrderAction;
import in.swiggy.delivery.contract.DeliveryCallbacks;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.DEAssistPostResponse;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.StatusUpdateData;
import in.swiggy.delivery.data.pojo.StatusUpdateResponse;
import in.swiggy.delivery.models.LocationStats;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.services.LocationUpdateService;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.BillPhotoManager;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Uses the helpers inherited from BaseViewModel: settings, apiService, deliveryBoy,
 * systemServices, analytics, prefsHelper, networkHelper, authManager and context. None of them are
 * declared in this class.
 */
public class OrderFragmentViewModel extends BaseViewModel {

    private static final String TAG = "OrderFragmentViewModel";

    /**
     * Every getter reads this one reference. setOrder replaces it, and handleStatusResponse
     * changes its status in place after a successful update.
     */
    private DeliveryOrder order;
    private DeliveryCallbacks.DeliveryView viewListener;
    /**
     * Created only when the order timer setting is on. Otherwise it stays null, which is why
     * onInactive checks it first.
     */
    private Timer refreshTimer;

    /**
     * Sent with every status request. onMarkStatusClick and a successful handleStatusResponse
     * reset it to false, and setUpdating overwrites it.
     */
    private boolean geoFenceBreached;

    /**
     * Each visibility field holds View.VISIBLE or View.GONE. They are null until init calls
     * initObservables, so updateVisibility must not run before that.
     */
    public ObservableInt detailsVisibility;
    public ObservableInt placeOrderVisibility;
    public ObservableInt timerVisibility;

    public ObservableInt deliveredVisibility;
    public ObservableInt arrivedVisibility;
    public ObservableInt assignedVisibility;
    public ObservableInt navigationVisibility;
    public ObservableInt actionVisibility;
    public ObservableInt extraChargeVisibility;
    public ObservableInt callMeVisibility;
    public ObservableInt paymentVisibility;
    public ObservableInt headerVisibility;
    public ObservableInt photoVisibility;
    public ObservableInt cancelVisibility;


    public ObservableField<String> statusMessage;

    /**
     * updateElapsedTime writes timeLabel, timeValue and delayed on each timer tick.
     */
    public ObservableField<String> timeValue;
    public ObservableField<String> timeLabel;
    public ObservableField<Integer> progress;
    public ObservableField<Boolean> delayed;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view model.
     * ElapsedTimeTask posts through it so that observable writes leave the Timer thread.
     */
    private Handler mainHandler = new Handler();

    /**
     * Only stores its arguments. Nothing can be bound until init has created the observables.
     */
    public OrderFragmentViewModel(@NonNull DeliveryCallbacks.DeliveryView viewListener, DeliveryOrder order) {
        super();
        this.viewListener = viewListener;
        this.order = order;
    }

    @Override
    public void init(){
        super.init();
        initObservables();
        updateVisibility();
        settings.setStatusUpdateInProgress(false);

        if(settings.isOrderTimerEnabled()){
            refreshTimer = new Timer();
            // A delay of 0 fills the countdown at once, and the task then repeats every 60000 ms,
            // once a minute.
            refreshTimer.scheduleAtFixedRate(new ElapsedTimeTask(), 0, 60000);
        }

    }

    /**
     * Runs on the Timer's own thread and only posts the real work to mainHandler.
     */
    class ElapsedTimeTask extends TimerTask {
        @Override
        public void run() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Catching here means a failed tick is logged and does not throw on the
                    // handler's looper. The next tick still runs.
                    try {
                        updateElapsedTime();
                    } catch (Exception e) {
                        Log.d(TAG, "update Elapsed Time Failed");
                        Log.e(TAG, e + "");
                    }
                }
            });
        }
    }

    @Override
    public void onInactive(){
        super.onInactive();
        try {
            if (refreshTimer != null) {
                refreshTimer.purge();
                refreshTimer.cancel();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Maps the current order status to the visibility flags. In ASSIGNED, extraChargeVisibility is
     * only switched on and cancelVisibility is not touched, so both keep their earlier values.
     * timerVisibility changes only in the default branch.
     */
    private void updateVisibility(){

        switch (order.getOrderStatus()){

            case ASSIGNED:
                AppLogger.debug(TAG, "setting visibility");
                headerVisibility.set(View.VISIBLE);

                // The withDe flag alone decides whether the place-order row shows for an assigned
                // order.
                if(order.getWithDe()){
                    placeOrderVisibility.set(View.VISIBLE);
                }else{
                    placeOrderVisibility.set(View.GONE);
                }

                detailsVisibility.set(View.VISIBLE);
                actionVisibility.set(View.GONE);
                navigationVisibility.set(View.GONE);
                deliveredVisibility.set(View.GONE);
                arrivedVisibility.set(View.GONE);
                assignedVisibility.set(View.VISIBLE);
                callMeVisibility.set(View.VISIBLE);
                photoVisibility.set(View.VISIBLE);

                // getCanReject controls paymentVisibility here.
                if(order.getCanReject()){
                    paymentVisibility.set(View.VISIBLE);
                }else{
                    paymentVisibility.set(View.GONE);
                }

                // For example, a bonus total of 0 leaves extraChargeVisibility at whatever value
                // it held before.
                if(order.getBonusTotal() > 0){
                    extraChargeVisibility.set(View.VISIBLE);
                }

                break;

            case CONFIRMED:

                headerVisibility.set(View.VISIBLE);
                navigationVisibility.set(View.VISIBLE);


                if(order.getWithDe()){
                    placeOrderVisibility.set(View.VISIBLE);
                }else{
                    placeOrderVisibility.set(View.GONE);
                }

                actionVisibility.set(View.VISIBLE);

                // The map is initialised before updateMapLocations is given the restaurant as its
                // target.
                viewListener.initializeMap();

                // The restaurant location must be non-null here. Its latitude and longitude are
                // passed as the map target.
                viewListener.updateMapLocations(order.getRestaurantLocation().getLat(), order.getRestaurantLocation().getLng(), order.getOrderStatus());

                detailsVisibility.set(View.VISIBLE);
                deliveredVisibility.set(View.GONE);
                arrivedVisibility.set(View.GONE);
                assignedVisibility.set(View.GONE);
                callMeVisibility.set(View.GONE);

                photoVisibility.set(View.GONE);
                paymentVisibility.set(View.GONE);
                extraChargeVisibility.set(View.GONE);
                cancelVisibility.set(View.GONE);

                break;
            case ARRIVED:

                // At the restaurant the map is marked not loaded and the item list is shown. The
                // place-order row shows whether or not withDe is set.
                viewListener.setMapLoaded(false);
                viewListener.showItems(order.getOrderItems());


                headerVisibility.set(View.VISIBLE);
                placeOrderVisibility.set(View.VISIBLE);
                navigationVisibility.set(View.GONE);

                actionVisibility.set(View.GONE);

                detailsVisibility.set(View.VISIBLE);
                deliveredVisibility.set(View.GONE);
                arrivedVisibility.set(View.VISIBLE);
                assignedVisibility.set(View.GONE);
                callMeVisibility.set(View.VISIBLE);

                paymentVisibility.set(View.GONE);
                extraChargeVisibility.set(View.GONE);
                photoVisibility.set(View.VISIBLE);
                cancelVisibility.set(View.GONE);


                break;

            case PICKEDUP:

                // Restarts location updates at the fast interval when the service is connected but
                // its updates are stopped. Both checks read static fields on
                // LocationUpdateService.
                if(LocationUpdateService.connected && LocationUpdateService.updatesStopped){
                    LocationUpdateService.startLocationUpdates(LocationUpdateService.fastInterval);
                }

                headerVisibility.set(View.VISIBLE);
                navigationVisibility.set(View.VISIBLE);
                placeOrderVisibility.set(View.GONE);

                actionVisibility.set(View.VISIBLE);

                viewListener.initializeMap();
                // The customer location must be non-null here, because its coordinates become the
                // map target.
                viewListener.updateMapLocations(order.getCustomerLocation().getLat(), order.getCustomerLocation().getLng(), order.getOrderStatus());


                detailsVisibility.set(View.VISIBLE);
                deliveredVisibility.set(View.GONE);
                arrivedVisibility.set(View.GONE);
                assignedVisibility.set(View.GONE);
                callMeVisibility.set(View.GONE);

                paymentVisibility.set(View.GONE);
                extraChargeVisibility.set(View.GONE);
                photoVisibility.set(View.GONE);
                cancelVisibility.set(View.GONE);

                break;

            case REACHED:

                headerVisibility.set(View.VISIBLE);
                detailsVisibility.set(View.VISIBLE);

                actionVisibility.set(View.GONE);
                placeOrderVisibility.set(View.GONE);
                navigationVisibility.set(View.GONE);

                deliveredVisibility.set(View.VISIBLE);
                arrivedVisibility.set(View.GONE);
                assignedVisibility.set(View.GONE);
                callMeVisibility.set(View.VISIBLE);

                paymentVisibility.set(View.GONE);
                extraChargeVisibility.set(View.GONE);
                photoVisibility.set(View.GONE);
                cancelVisibility.set(View.GONE);
                break;

            // Any status without its own case, such as DELIVERED or REJECTED, hides every section,
            // including the timer.
            default:

                detailsVisibility.set(View.GONE);
                placeOrderVisibility.set(View.GONE);
                timerVisibility.set(View.GONE);
                deliveredVisibility.set(View.GONE);
                arrivedVisibility.set(View.GONE);
                assignedVisibility.set(View.GONE);
                placeOrderVisibility.set(View.GONE);
                navigationVisibility.set(View.GONE);
                actionVisibility.set(View.GONE);
                extraChargeVisibility.set(View.GONE);
                callMeVisibility.set(View.GONE);
                paymentVisibility.set(View.GONE);
                headerVisibility.set(View.GONE);
                photoVisibility.set(View.GONE);
                cancelVisibility.set(View.GONE);

                break;

        }
    }

    /**
     * Every call creates new observable objects, all starting as GONE. A binding made before init
     * still points at the earlier objects.
     */
    private void initObservables() {

        detailsVisibility = new ObservableInt(View.GONE);
        placeOrderVisibility = new ObservableInt(View.GONE);
        timerVisibility = new ObservableInt(View.GONE);
        deliveredVisibility = new ObservableInt(View.GONE);
        arrivedVisibility = new ObservableInt(View.GONE);
        assignedVisibility = new ObservableInt(View.GONE);
        navigationVisibility = new ObservableInt(View.GONE);
        actionVisibility = new ObservableInt(View.GONE);
        extraChargeVisibility = new ObservableInt(View.GONE);
        callMeVisibility = new ObservableInt(View.GONE);
        paymentVisibility = new ObservableInt(View.GONE);
        headerVisibility = new ObservableInt(View.GONE);
        photoVisibility = new ObservableInt(View.GONE);
        cancelVisibility = new ObservableInt(View.GONE);

        statusMessage = new ObservableField<>();

        timeValue = new ObservableField<>();
        timeLabel = new ObservableField<>();
        progress = new ObservableField<>();
        delayed = new ObservableField<>();

        progress.set(0);
        progress.set(0);

        // The timer row is shown only under the same setting that makes init start refreshTimer.
        // The settings null check keeps this safe if settings is not yet set.
        if(settings != null && settings.isOrderTimerEnabled()){
            timerVisibility.set(View.VISIBLE);
        }
    }

    public boolean hasCustomerNote() {
        // True when the customer message is neither null nor empty, as AppUtils.isNullOrEmpty
        // decides.
        return !AppUtils.isNullOrEmpty(order.getCustomerMessage());
    }

    public String getRestaurantName() {
        return order.getRestaurantName();
    }

    public String getRestaurantAddress() {
        return order.getRestaurantAddress();
    }

    public String getCustomerName(){
        return order.getCustomerName();
    }

    public String getCustomerAddress(){
       // Requires getDeliveryAddressV2 to be non-null. getCustomerLandmark has the same
       // requirement.
       return order.getDeliveryAddressV2().getFullAddress();
    }

    public String getItemCount() {
        // The order's item list must be non-null. Its size is returned as text, for example "3".
        return String.valueOf(order.getOrderItems().size());
    }

    public String getCustomerNote() {
        return order.getCustomerMessage();
    }

    public String getTotalAmount() {
        return String.valueOf(order.getCollect());
    }

    public String getPaymentAmount(){
        return String.valueOf(order.getPay());
    }

    public String getDistanceText() {
        // Returns the order's bill amount when the show-system-bill setting is on, and "-"
        // otherwise. handleStatusResponse passes this text to showFeedback.
        if(settings.isShowSystemBill()) {
           return String.valueOf(order.getBill());
        } else{
            return "-";
        }
    }

    public String getPlaceOrderText() {

        // With withDe the text is "Place the Order". Otherwise it reports whether isPlaced is
        // true.
        if(order.getWithDe()){
            return "Place the Order";
        }else {
            if(order.isPlaced()){
                return "Order is placed";
            }else {
                return "Order not placed";
            }
        }
    }

    public boolean isPlaceOrderVisible() {

        // The result is the same as withDe || isPlaced, which matches the three cases in
        // getPlaceOrderText.
        if(order.getWithDe()){
            return true;
        }else {
            if(order.isPlaced()){
                return true;
            }else {
                return false;
            }
        }

    }

    public String getLastMileText() {
        // handleStatusResponse parses this text back with Double.parseDouble, so the distance must
        // stay numeric.
        return String.valueOf(order.getRestaurantCustomerDistance());
    }


    public String getCustomerLandmark(){
        return order.getDeliveryAddressV2().getLandmark();
    }

    public String getPrimaryAddressText() {

        String primaryAddress;
        // Only CONFIRMED and PICKEDUP have their own text. Putting default first does not change
        // which case matches.
        switch (order.getOrderStatus()) {
            default:
                primaryAddress = "Something went wrong";
                break;
            case CONFIRMED:
                primaryAddress = getRestaurantName();
                break;
            case PICKEDUP:
                primaryAddress = getCustomerName();
                break;
        }
        return primaryAddress;
    }

    public String getLastMileLabel() {
        String label;
        // Returns null for every status except PICKEDUP, which gets the last-mile distance text.
        switch (order.getOrderStatus()) {
            default:
                label = null;
                break;
            case PICKEDUP:
                label = getLastMileText();
                break;
        }
        return label;
    }

    public boolean isCollectionRequired() {

        boolean isVerified = false;
        // For ARRIVED it returns the restaurant-verified flag, for PICKEDUP the address-verified
        // flag, and false for any other status.
        switch (order.getOrderStatus()) {
            default:
                break;
            case ARRIVED:
                isVerified = order.isVerifiedRestaurant();
                break;
            case PICKEDUP:
                isVerified = order.isVerifiedAddress();
                break;
        }
        return isVerified;
    }

    public String getCustomerLabel() {
        String label;
        switch (order.getOrderStatus()) {
            default:
                label = "Something went wrong";
                break;
            case CONFIRMED:
                label = getRestaurantAddress();
                break;
            case PICKEDUP:

                // For example, address "12 Main St" with landmark "Gate 2" gives "12 Main St (Gate
                // 2)". A null landmark shows up as "(null)" through string concatenation.
                label = getCustomerAddress() + " (" +getCustomerLandmark() + ")";
                break;
        }
        return label;
    }

    public String getRemainingDistance() {
        // Returns the order's bonus total as text.
        return String.valueOf(order.getBonusTotal());
    }

    public String getStatusText() {
        String status;
        // Each status maps to the text of the step after it. For example, CONFIRMED shows "Arrived
        // at Restaurant" and REACHED shows "Order Delivered".
        switch (order.getOrderStatus()) {
            default:
                status = "Something went wrong";
                break;
            case ASSIGNED:
                status = "Confirmed";
                break;
            case CONFIRMED:
                status = "Arrived at Restaurant";
                break;
            case ARRIVED:
                status = "Order picked up";
                break;
            case PICKEDUP:
                status = "Reached Customer Location";
                break;
            case REACHED:
                status = "Order Delivered";
                break;
        }
        return status;
    }

    /**
     * The action button's click calls the customer (onCallCustomerClick), so its text says that.
     */
    public String getActionButtonText() {
        return "Call Customer";
    }

    public boolean isActionable() {
        // onMarkStatusClick does nothing unless this is true, meaning either the order is the
        // current one or it is still ASSIGNED.
        return order.isCurrentOrder() || order.getOrderStatus().equals(DeliveryStatus.ASSIGNED);
    }

    public boolean isPrepaid(){
        // Returns the order's isCurrentOrder flag.
        return order.isCurrentOrder();
    }

    public void onCallCustomerClick(View view) {

        // The setting is a comma-separated list. "a,b" offers two choices, and the parts are not
        // trimmed. An empty setting goes straight to confirmCallCustomer.
        String callNos = settings.getCallCustomerOptions();
        if(!AppUtils.isNullOrEmpty(callNos)) {
            List<String> numbersList = Arrays.asList(callNos.split(","));
            viewListener.showSelection(numbersList, OrderAction.CALL_CUSTOMER);
        }else{
            viewListener.confirmCallCustomer();
            AppLogger.debug(TAG, "Empty call customer option");
        }

    }

    public void onNavigateToCustomer(View view) {
        viewListener.navigateTo(order.getCustomerLocation());
    }

    public void onNavigateToRestaurant(View view) {
        viewListener.navigateTo(order.getRestaurantLocation());
    }

    public void onOpenOrderDetails(View view) {
        viewListener.showTags(order.getDisplayStrings());
    }


    public void onNavigateClick(View view){

        // The click is logged for every status, but only CONFIRMED and PICKEDUP lead to
        // navigation.
        logEvent("CLICK", new String[]{"navigate", order.getOrderId()});

        switch (order.getOrderStatus()){

            case CONFIRMED:

                 viewListener.navigateTo(order.getRestaurantLocation());
                break;

            case PICKEDUP:

                viewListener.navigateTo(order.getCustomerLocation());
                break;

        }

    }

    public void onMarkStatusClick(View view) {

        if (!isActionable()) return;

        // The target status is derived from the current one, and the view's confirmation handlers
        // decide what happens next. The breach flag is cleared first, so a value from an earlier
        // attempt is not sent.
        DeliveryStatus newStatus = DeliveryStatus.next(order.getOrderStatus());
        geoFenceBreached = false;

       // When isGeoFenceBreached is true, the status goes straight to confirmGeoFenceBreach only if
       // allowGeoFenceBreach is enabled. Otherwise the view just warns. All other cases show
       // the status prompt.
       if (isGeoFenceBreached(newStatus)) {
           if(settings.isFeatureEnabled("allowGeoFenceBreach")) {
               viewListener.confirmGeoFenceBreach(newStatus);
           } else {
               viewListener.showGeoFenceBreached();
           }
        } else {
            viewListener.confirmOrderStatus(newStatus);
        }
    }

    public void refreshOrderState(){
       // Recomputes the flags first and then rebinds, so that getters such as getStatusText are
       // read again against the new status.
       updateVisibility();
       viewListener.rebindViewModel();
    }

    public void requestCallMe(final String customerNote) {

        String timeStamp = settings.getCallMeRequestLastTime();

        AppLogger.debug(TAG, "call me time diff "+ AppUtils.secondsSince(timeStamp)+" "+settings.getCallMeInterval());
        // Throttled by the last request time. With an interval of 300 and a request 120 s ago,
        // only the toast appears. An empty timestamp always lets the request through.
        if(AppUtils.isNullOrEmpty(timeStamp) || (AppUtils.secondsSince(timeStamp) >= settings.getCallMeInterval())) {

            if (!systemServices.isNetworkAvailable()) {
                AppLogger.debug(TAG, "call me call back " + analytics.getCallMeNumber());
                // Offline, the view gets the call-me number joined with the order's index in the
                // batch, for example "number,2".
                viewListener.confirmCustomerCenterCall(analytics.getCallMeNumber()+","+order.getIndexInBatch());
            } else {

                viewListener.showProgressDialog("", "calling OE...");

                final String orderIdString = order.getOrderId();

                Call<BaseResponse> respCall = apiService.requestCallMe(deliveryBoy.getAuthToken(), orderIdString, customerNote);
                respCall.enqueue(new Callback<BaseResponse>() {

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        logApiResponse("/api/delivery_boy/callme/{orderId}", orderIdString, response);
                        // Retrofit calls onResponse for any HTTP reply, including an error status,
                        // so every reply restarts the throttle window.
                        settings.saveCallMeRequestTime();
                        viewListener.showToast("Call me request success");
                        viewListener.dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        t.printStackTrace();
                        logApiError("/api/delivery_boy/callme/{orderId}", orderIdString, t);
                        viewListener.showToast("call me Api failed");
                        viewListener.dismissProgressDialog();

                    }
                });
            }

        }else{
            viewListener.showToast("Call me recently requested, Please try after sometime");
        }
    }

    public void callCustomer(final String selectedNumber) {

        // With call masking off, the customer's phone is dialled directly, and the method still
        // goes on to the offline or API branch below.
        if(!settings.isCallMaskingEnabled()) {
            viewListener.callNumber(order.getCustomerPhone());
        }

        if (!systemServices.isNetworkAvailable()) {

            viewListener.confirmCustomerCenterCall(analytics.getCallCustomerNumber()+","+order.getIndexInBatch());

        } else {

            viewListener.showProgressDialog("", "calling customer...");
            Call<BaseResponse> apiCall = apiService.callCustomer(deliveryBoy.getAuthToken(), order.getOrderId(), selectedNumber, order.getCustomerPhone());
            apiCall.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    logApiResponse("/api/delivery_boy/call_customer", selectedNumber, response);
                    // isSuccessful is true only for 2xx codes. Other replies get the failure
                    // toast, but the dialog is dismissed either way.
                    if (response.isSuccessful())
                        viewListener.showToast("Call customer request success");
                    else
                        viewListener.showToast("call customer Api failed");
                    viewListener.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    viewListener.showToast("call customer Api failed");
                    viewListener.dismissProgressDialog();
                    logApiError("/api/delivery_boy/call_customer", selectedNumber, t);
                }
            });
        }
    }

    private void updateElapsedTime() {
        // Works in whole minutes. For an SLA of 30 and an order placed 720 s ago, 30 - 12 - 1 =
        // 17, shown as "Remaining Time: 17 mins". At 40 minutes the result is -11, shown as "Order
        // is delayed by 11 mins". Integer division drops partial minutes, so 719 s counts as 11,
        // and a result of 0 takes the delayed branch.
        long c = Calendar.getInstance().getTimeInMillis();
        long currentTime = c / 1000;

        long elapsedTime = (order.getSla()) - (((currentTime - order.getOrderedTimeInSeconds())) / 60) - 1;

        AppLogger.debug(TAG, "elapsed_time"+elapsedTime + " "
                + (((currentTime - order.getOrderedTimeInSeconds())) / 60)+"  "
                + order.getSla());

        if (elapsedTime > 0) {
            timeLabel.set("Remaining Time: ");
            timeValue.set(String.valueOf(elapsedTime) + " mins");
            delayed.set(true);

        } else {
            timeLabel.set("Order is delayed by ");
            timeValue.set(String.valueOf(Math.abs(elapsedTime)) + " mins");
            delayed.set(false);
        }
    }

    private String appendDeviceData(String dataJson) {

        // An empty string starts a new object, and anything else is parsed as JSON. Distance
        // travelled and data usage are then added. On any exception the input comes back
        // unchanged; a null input throws at equals, so null is returned.
        JSONObject dataObject;
        try {
            if(!dataJson.equals("")) {
                dataObject = new JSONObject(dataJson);
            }else{
                dataObject = new JSONObject();
            }

            dataObject.put("distance", settings.getDistanceTravelled());
            dataObject.put("data_usage", AppUtils.getDataUsage(context));

            AppLogger.debug(TAG, "data Json"+ dataObject.toString());

            return dataObject.toString();
        } catch (Exception e) {
            return dataJson;
        }
    }

    /**
     * The in-progress flag keeps this to one request at a time. It is set before the call and
     * cleared in both callbacks. subscribeOn(io) runs the request off the main thread, and
     * observeOn(mainThread) brings both callbacks back to it so they can touch the view.
     */
    public void updateOrderStatus(final String newStatus, String dataJson, String notPickedUpJson) {


        if(settings.isStatusUpdateInProgress()) {
            AppLogger.debug(TAG, "Order status already in progress");
            return;
        }
        // Offline, nothing is sent and the flag stays clear. The view shows the backup dialog for
        // the requested status instead.
        if (!systemServices.isNetworkAvailable()) {
            viewListener.showBackupDialog(DeliveryStatus.fromValue(newStatus), "Call exotel", false);
        } else {

            settings.setStatusUpdateInProgress(true);
            viewListener.showProgressDialog("", "updating status...");
            // Records wall-clock milliseconds at the start of each online attempt, whatever the
            // outcome.
            settings.putLong("LAST_MOVE_ALERT_TIME", System.currentTimeMillis());

            apiService.updateDeliveryStatus(deliveryBoy.getAuthToken(), newStatus, order.getOrderId(),
                    appendDeviceData(dataJson), deliveryBoy.getLocation().toString(),
                    systemServices.getBatteryLevel(), geoFenceBreached, notPickedUpJson, LocationStats.getLocationAccuracy())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            StatusUpdateResponse resp = (StatusUpdateResponse) o;

                            // The flag is cleared before any handling, so a later update is not
                            // blocked even if the response code is not "0".
                            settings.setStatusUpdateInProgress(false);
                            AppLogger.debug(TAG, "status udpate success: " + resp.getMessage() + "statusCode: " + resp.getCode());
                            viewListener.showToast("status update request success");
                            viewListener.dismissProgressDialog();

                            // Any other code still shows the success toast but leaves the order's
                            // status unchanged.
                            if(resp.getCode().equals("0")){ //success
                                handleStatusResponse(resp.getData(), newStatus);
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            Throwable t = (Throwable) o;

                            t.printStackTrace();

                            settings.setStatusUpdateInProgress(false);
                            AppLogger.debug(TAG, "status update api failed");
                            viewListener.dismissProgressDialog();

                            try{
                                // A non-HTTP error, such as an I/O failure, makes this cast throw.
                                // The empty catch then falls through to the backup dialog. A 401
                                // forces a logout and returns without that dialog.
                                HttpException error = (HttpException) t;
                                if(error.code() == 401){

                                    viewListener.showToast("Unauthorized for status update");
                                    AppUtils.writeLogToFile(context, "unauthorized for status update");
                                    Log.d(TAG, "Forced Logout ");
                                    viewListener.forceLogout();
                                    return;

                                }

                            }catch(Exception e){
                            }

                            viewListener.showBackupDialog(DeliveryStatus.fromValue(newStatus), "Call exotel", false);

                        }
                    });
        }
    }

    public void markStatus(String newStatus) {

        // Sends empty data strings. appendDeviceData turns "" into an object that holds only the
        // device fields.
        logEvent("CLICK", new String[]{"update-status", order.getOrderId(), newStatus});

        updateOrderStatus(newStatus, "", "");
    }

    /**
     * Update order status model and notify parent fragment
     */
    private void handleStatusResponse(StatusUpdateData data, String newStatus) {

        // The new status is saved to prefs before the in-memory order changes. updateUi runs
        // before the status-specific steps below.
        DeliveryStatus status = DeliveryStatus.fromValue(newStatus);
        prefsHelper.saveOrderStatus(order.getOrderId(), status);
        order.setOrderStatus(DeliveryStatus.fromValue(newStatus));
        geoFenceBreached = false;
        viewListener.updateUi();
        switch (order.getOrderStatus()) {
             case CONFIRMED:
             case REJECTED:
                 // Stores "-1" under this order id in the rejectRemainingTime map in prefs, and
                 // the whole map is written back.
                 Map<String, String> reject = AppUtils.loadMapFromPrefs(context, "rejectRemainingTime");
                 reject.put(order.getOrderId(), "-1");
                 AppUtils.saveMapToPrefs(reject, context, "rejectRemainingTime");
                break;
            case ARRIVED:
                refreshOrderState();
                break;
            case PICKEDUP:

                // PICKEDUP opens feedback with true, while DELIVERED below passes false.
                viewListener.showFeedback(order.getOrderId(), getRestaurantName(), getDistanceText(), true);
                break;
            case REACHED:
                refreshOrderState();
                break;
            case DELIVERED:
                // Distance feedback needs both a response payload and the setting. getLastMileText
                // is parsed as a double for the comparison.
                if(data!=null && settings.isTakeLastMileDistanceFeedback()){
                    viewListener.openDistanceFeedback(data.getLastMileDistance(), data.getLastMileMismatchMessage(), Double.parseDouble(getLastMileText()), order.getOrderId());
                }
                viewListener.showFeedback(order.getOrderId(), getRestaurantName(), getDistanceText(), false);
                break;
            default:
                break;
        }

    }

    public boolean isGeoFenceBreached(DeliveryStatus newStatus) {

        AppLogger.debug(TAG, "geo fence status"+ newStatus);

        // A move to CONFIRMED, or the geofence setting being off, never counts as a breach.
        if(newStatus.equals(DeliveryStatus.CONFIRMED) || !settings.isGeoFenceEnabled()) {
            AppLogger.debug(TAG, "geo fence status not enabled");
            return false;
        }

        long millis = System.currentTimeMillis();
        long timeSec = millis/1000;

        // timeout setting is in minutes
        if(timeSec - deliveryBoy.getLastLocationTime() > settings.getGeoFenceTimeoutMinutes() * 60){
            AppLogger.debug(TAG, "geo fence last location older than 5 minutes");
            return false;
        }

        // Only verified locations are checked. For example, with a customer fence of 200 m and a
        // distance of 350 m the result is true; at 150 m it is false.
        if( (newStatus.equals(DeliveryStatus.REACHED) || newStatus.equals(DeliveryStatus.DELIVERED)) && order.isVerifiedAddress()) {
            double deliveredDeviation = deliveryBoy.getLocation().distanceTo(order.getCustomerLocation());
            double margin = settings.getCustomerFenceMeters();
            AppLogger.debug(TAG, "margin:" + margin + "deliveredDeviation:" + deliveredDeviation);
            return margin < deliveredDeviation;
        } else if( (newStatus.equals(DeliveryStatus.PICKEDUP) || newStatus.equals(DeliveryStatus.ARRIVED)) && order.isVerifiedRestaurant()) {
            double pickedupDeviation = deliveryBoy.getLocation().distanceTo(order.getRestaurantLocation());
            double margin = settings.getRestaurantFenceMeters();
            AppLogger.debug(TAG, "margin:" + margin + "pickedupDeviation:" + pickedupDeviation);
            return margin < pickedupDeviation;
        }

        AppLogger.debug(TAG, "geo fence returning false");

        return false;
    }

    /**
     * Runs after the bill photo is taken. It builds the bill, pay and QR-scan JSON and the
     * not-picked-up reasons from settings, then sends the PICKEDUP update before the photo work
     * starts, so the update never waits on file I/O.
     */
    public void onPhotoCaptured() {
        AppUtils.writeLogToFile(context, "Came back from camera");

        viewListener.showToast("Photo Saved");

        networkHelper.addBillPhoto(order.getOrderId());

        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("bill", settings.getBillAmount());
            dataObject.put("pay", settings.getPayAmount());
            dataObject.put("qrScan", settings.getQrScan());
        }catch (Exception e){e.printStackTrace();}
        String dataJson = dataObject.toString();

        JSONObject notPickedUpReasons = new JSONObject();
        try{
            notPickedUpReasons.put("notPickedUpReasons", settings.getSelectedNotPickedReasons());
        }catch(JSONException e){
            e.printStackTrace();
        }
        String notPickedUpJson = notPickedUpReasons.toString();

        updateOrderStatus(DeliveryStatus.PICKEDUP.toString(), dataJson, notPickedUpJson);

        /* Save a compressed version of the bill photo */
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 decodes at 2 bytes per pixel instead of 4, which lowers memory use before
        // compression.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            // Reads the file given by getBillFile(..., false) and writes a JPEG at quality 20 to
            // getBillFile(..., true). Pending uploads start only if none are in progress. Any
            // error, including OutOfMemoryError, skips the rest quietly.
            Bitmap bitmap = BitmapFactory.decodeFile(BillPhotoManager.getBillFile(order.getOrderId(), false).getPath(), options);
            FileOutputStream fOut = new FileOutputStream(BillPhotoManager.getBillFile(order.getOrderId(), true).getPath());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fOut);
            fOut.flush();
            fOut.close();

            if(!networkHelper.uploadInProgress) networkHelper.uploadPendingBills();

        } catch (OutOfMemoryError | Exception e) {

        }
    }


    public void markDelivered() {
        // Sends the collected amount as {"collect": ...}. If building the JSON fails, the update
        // goes out with "" instead.
        String collectJson = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("collect", settings.getCollectAmount());
            collectJson = obj.toString();
        }catch (JSONException e){
            AppLogger.debug(TAG, "error while creating collect string");
        }

        updateOrderStatus(DeliveryStatus.DELIVERED.toString(), collectJson, "");
    }

    public HashMap<String, String> getCustomerDetails() {

        DeliveryStatus status = order.getOrderStatus();
        // Returns null for an ASSIGNED order unless the show-customer-before-confirm setting is
        // on, so callers must handle null.
        if(!settings.isShowCustomerBfConfirm() && status.equals(DeliveryStatus.ASSIGNED)){
            return null;
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("customerName", getCustomerName());
        data.put("customerAddress", getCustomerAddress());
        data.put("customerLandmark", getCustomerLandmark());
        data.put("customerLat", order.getCustomerLocation().getLat());
        data.put("customerLng", order.getCustomerLocation().getLng());
        data.put("lastMile", getLastMileText());
        data.put("isVerified", (order.isVerifiedAddress())? "1" : "0");
        // Calling the customer is disabled ("0") until the order is past CONFIRMED.
        if(status.equals(DeliveryStatus.CONFIRMED) || status.equals(DeliveryStatus.ASSIGNED)){
            data.put("callCustomerEnable", "0");
        }else{
            data.put("callCustomerEnable", "1");
        }
        data.put("customerNumber", order.getCustomerPhone());

        return data;
    }

    public void saveOrderStatus(DeliveryStatus status) {
        prefsHelper.saveOrderStatus(order.getOrderId(), status);
    }

    public void saveBill() {
        authManager.recordPickup(order.getOrderId(), settings.getBillAmount(), settings.getPayAmount());
    }

    public void saveCollect() {
        authManager.recordCollect(order.getOrderId(), settings.getCollectAmount());
    }

    public List<String> getRejectReasons() {

        List<String> reasonsList = new ArrayList<>();
        // Reads the call-me options setting. The result of Arrays.asList is fixed-size, so callers
        // cannot add to it.
        String overheadString = settings.getCallMeOptions();
        if (!AppUtils.isNullOrEmpty(overheadString)) {
            reasonsList = Arrays.asList(overheadString.split(","));
        }

        return reasonsList;
    }

    public List<String> getCallNumbers() {

        List<String> reasonsList = new ArrayList<>();
        // Splits the call-customer options on commas in the same way as onCallCustomerClick.
        String callString = settings.getCallCustomerOptions();
        if (!AppUtils.isNullOrEmpty(callString)) {
            reasonsList = Arrays.asList(callString.split(","));
        }

        return reasonsList;

    }

    public void onRejectClick(View view) {

        List<String> reasonsList = new ArrayList<>();
        String overheadString = settings.getRejectOrderOptions();
        if (!AppUtils.isNullOrEmpty(overheadString)) {
            reasonsList = Arrays.asList(overheadString.split(","));
        }

        // When the reject-options setting is empty, the view is asked to confirm REJECTED with no
        // reason picker.
        if (reasonsList.size() > 0) {
            viewListener.showSelection(reasonsList, OrderAction.REJECT_ORDER);
        } else {
            viewListener.confirmOrderStatus(DeliveryStatus.REJECTED);
        }

    }

    public void sendHelpResponse(String orderId, String action, String optionSelected,
                                 final String reason)
    {
        // Offline, nothing is sent, and showError offers the call-backup flow instead.
        if (!systemServices.isNetworkAvailable()) {
            showError();
        }
        else {
            viewListener.showProgressDialog(null, "sending response");

            HashMap<String, String> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("action", action);
            params.put("reason", reason);
            params.put("option_selected", optionSelected);

            apiService.submitHelp(deliveryBoy.getAuthToken(),
                    params).enqueue(new Callback<DEAssistPostResponse>() {
                @Override
                public void onResponse(Call<DEAssistPostResponse> call,
                                       Response<DEAssistPostResponse> response)
                {
                    logApiResponse("api/delivery_boy/help", reason, response);
                    // Retrofit gives a null body for non-2xx replies, and handleHelpResponse shows
                    // the error for that case.
                    if (viewListener == null) return;
                    viewListener.dismissProgressDialog();
                    handleHelpResponse(response.body());
                }

                @Override
                public void onFailure(Call<DEAssistPostResponse> call, Throwable t) {
                    logApiError("api/delivery_boy/help", reason, t);
                    viewListener.dismissProgressDialog();
                    viewListener.showToast(context.getString(R.string.error));
                    showError();
                }
            });
        }
    }

    private void handleHelpResponse(DEAssistPostResponse data)
    {
        if (data != null) {
            // A payload whose type is "Text" in any letter case is shown as an assist response.
            // Otherwise a non-empty message becomes a toast. If neither applies, nothing is shown.
            if (data.getData() != null && "Text".equalsIgnoreCase(data.getData().getType())) {
                viewListener.showAssistResponse(data);
            } else if (!AppUtils.isNullOrEmpty(data.getMessage())) {
                viewListener.showToast(data.getMessage());
            }
        } else {
            showError();
        }
    }

    /**
     * Besides the toast, this offers the view's call-backup flow.
     */
    private void showError() {
        viewListener.showToast(context.getString(R.string.error));
        viewListener.offerCallBackup();
    }

    @Override
    public String getScreenName() {
        return "order-flow";
    }


    public void setUpdating(boolean updating) {
        // Writes the geofence-breach flag that the next updateOrderStatus request sends.
        this.geoFenceBreached = updating;
    }

    public void setOrder(DeliveryOrder order) {
        // Only swaps the reference. Call refreshOrderState for the flags and bindings to follow
        // the new order.
        this.order = order;
    }

    public String getOrderTitle() {
        // A null order gives an empty title.
        return order == null ? "" : context.getString(R.string.order_id, order.getOrderId());
    }

    public String getOrderTime() {
        // Multiplying by 1000L turns the stored seconds into milliseconds in long arithmetic. A
        // null order gives "".
        return order != null ? AppUtils.formatTimestamp(order.getOrderedTimeInSeconds() * 1000L):"";
    }
}
