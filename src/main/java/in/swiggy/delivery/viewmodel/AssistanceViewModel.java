/*
 * Runs the assistance screen for an order. It posts help requests, calls the callFm endpoint,
 * collects positive or negative feedback, and drives the action card for the selected issue. init
 * must run first, because it creates the observable fields and then shows the feedback prompt if
 * the view reports a pending feedback order. showFeedback stores the order id that sendFeedback
 * later submits, so feedback belongs to the most recent prompt. Help requests are guarded by
 * feedbackSubmitted, which is set before sending and cleared in both Retrofit callbacks. While it
 * is set, or while offline, the view is asked to confirm a backup-number call instead.
 */
package in.swiggy.delivery.viewmodel;

import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.PostAssistCallbacks;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.DEAssistPostResponse;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.FeedbackRequestModel;
import in.swiggy.delivery.logging.AppLogger;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssistanceViewModel extends BaseViewModel {
    private static final String TAG = AssistanceViewModel.class.getSimpleName();
    public ObservableField<String> title;
    public ObservableField<String> headerText;
    public ObservableInt positiveVisibility;
    public ObservableInt negativeVisibility;
    /**
     * Stays empty until showFeedback sets it; feedback sent before then carries an empty order id.
     */
    private String currentOrderId = "";
    private PostAssistCallbacks.PostAssistView listener;
    private AssistanceItem selectedItem;
    /**
     * True while a help request is in flight, so a second request is not posted until the first
     * one returns.
     */
    private boolean feedbackSubmitted;
    private DeliveryOrder order;


    public AssistanceViewModel(PostAssistCallbacks.PostAssistView listener, DeliveryOrder order) {
        this.listener = listener;
        this.order = order;
    }

    @Override
    public void init() {
        super.init();
        initFields();
        loadPreselected();
    }

    private void initFields() {
        title = new ObservableField<>(context.getString(R.string.select_issue));
        headerText = new ObservableField<>("Assistance");
        // Both start as GONE; showFeedback sets positiveVisibility to VISIBLE.
        positiveVisibility = new ObservableInt(View.GONE);
        negativeVisibility = new ObservableInt(View.GONE);
    }

    public void onPositiveClick(View view) {
        logEvent("CLICK", order.getOrderId(), "positive-feedback");
        // 1 marks positive feedback and 0 negative; the number becomes the feedback value of the
        // request.
        sendFeedback(1);
        positiveVisibility.set(View.GONE);
    }

    public void onNegativeClick(View view) {
        logEvent("CLICK", order.getOrderId(), "negative-feedback");
        sendFeedback(0);
        positiveVisibility.set(View.GONE);
    }

    private void loadPreselected() {
        // A non-null id from the view means feedback is still due for that order, so the prompt is
        // shown at once.
        String orderId = listener.getFeedbackOrderId();
        if (orderId != null)
            showFeedback(orderId);
    }

    public void showFeedback(String orderId) {
        currentOrderId = orderId;
        positiveVisibility.set(View.VISIBLE);
        logEvent("IMPRESSION", orderId, "assistane-feedback");
    }

    private void sendFeedback(int feedback) {

        if (systemServices.isNetworkAvailable()) {

            // FEEDBACK_ID is removed before the request is sent, so it stays cleared even if the
            // request fails. When offline, nothing is sent and the key stays.
            getPrefs().edit()
                    .remove("FEEDBACK_ID")
                    .apply();

            FeedbackRequestModel model = new FeedbackRequestModel(currentOrderId, feedback);
            apiService.submitAssistanceFeedback(deliveryBoy.getAuthToken(), model).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // The feedback value, 1 or 0, is logged as the identifier.
                    logApiResponse("/api/delivery_boy/assistance-feedback", Integer.toString(feedback), response);
                    if (response.isSuccessful()) {
                        // The appreciation string is shown through showToast(int). Errors use the
                        // raw HTTP reason phrase.
                        listener.showToast(R.string.feedback_appreciation);
                    } else {
                        listener.showToast(response.raw().message());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    logApiError("/api/delivery_boy/assistance-feedback", Integer.toString(feedback), t);
                }
            });

        }
    }

    /**
     * Parameter mapping: "action" carries reason, "reason" carries remarks, and "option_selected"
     * carries selectedItem. While feedbackSubmitted is set or tracking is off, the view asks to
     * call the backup number for the order's status instead.
     */
    public void postHelpRequest(String orderId, String reason, String selectedItem, String remarks) {

        // When offline, the request also falls through to the backup-number branch.
        if (!feedbackSubmitted && systemServices.isNetworkAvailable()) {

            HashMap<String, String> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("action", reason);
            params.put("reason", remarks);
            params.put("option_selected", selectedItem);

            // Set before enqueueing, so a second tap while the call is in flight goes to the else
            // branch.
            feedbackSubmitted = true;

            apiService.submitHelp(deliveryBoy.getAuthToken(), params).enqueue(new Callback<DEAssistPostResponse>() {
                @Override
                public void onResponse(Call<DEAssistPostResponse> call, Response<DEAssistPostResponse> response) {
                    // Cleared in both callbacks so a new request can be made once a reply or
                    // failure arrives.
                    feedbackSubmitted = false;
                    logApiResponse("api/delivery_boy/help", remarks, response);
                    if (response.isSuccessful() && response.body()!=null) {

                        listener.showResponse(response.body());

                    } else {
                        listener.showToast(response.message());
                    }


                }

                @Override
                public void onFailure(Call<DEAssistPostResponse> call, Throwable t) {
                    feedbackSubmitted = false;
                    Log.d(TAG, t.getLocalizedMessage(), t);
                    listener.showToast(t.getLocalizedMessage());
                    logApiError("api/delivery_boy/help", remarks, t);

                }
            });
        } else {
            // The backup number is picked by the order's current status.
            listener.confirmCustomerCenterCall(analytics.getBackupNumber(order.getOrderStatus()));
        }
    }

    public void callFm(String orderId, String remarks) {
        if (systemServices.isNetworkAvailable()) {
            // The id sent comes from the order held by this view model. The reply is only logged;
            // the user sees nothing.
            apiService.callFm(deliveryBoy.getAuthToken(), "application/json", order.getOrderId(), remarks).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    logApiResponse("/api/delivery_boy/call-fm/{order_id}/{reason}", remarks, response);
                    AppLogger.debug(TAG, response.message());

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    AppLogger.debug(TAG, t.getLocalizedMessage(), t);
                    logApiError("/api/delivery_boy/call-fm/{order_id}/{reason}", remarks, t);

                }
            });
        }
    }

    /**
     * The chosen item's description becomes the header, and the card is shown.
     */
    public void onItemSelected(AssistanceItem item) {
        selectedItem = item;
        headerText.set(item.getDescription());
        listener.showActionCard();

    }

    /**
     * The card is always hidden; assistance for the item's order opens only once one is selected.
     */
    public void onSubmitClick(View view) {
        listener.hideActionCard();
        if (selectedItem != null) {
            listener.openOrderAssistance(selectedItem.getOrderId());
        }
    }

    /**
     * The app's default SharedPreferences, which hold the FEEDBACK_ID key that sendFeedback
     * removes.
     */
    public SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public String getScreenName() {
        return "assistance";
    }
}
