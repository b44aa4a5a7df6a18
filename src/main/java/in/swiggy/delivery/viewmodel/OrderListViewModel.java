/*
 * Shows the delivery person's orders for one chosen day. A date picked in a DatePickerDialog, or
 * loadToday, yields two strings: an ISO date for the API and a display label. loadOrders then
 * sends the request to the v2 or v3 history endpoint, depending on a feature flag. The list goes
 * to the callback view, and a count or status message goes into dateLabel. init must run before
 * any load or picker, since it creates dateLabel, calendar and the date listener. calendar is
 * assigned only in init, so the picker's starting date and loadToday's "today" are both the date
 * at init.
 */
package in.swiggy.delivery.viewmodel;

import android.app.DatePickerDialog;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.DatePicker;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.OrderHistoryResponse;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.ErrorHandler;
import in.swiggy.delivery.contract.PostOrderListCallbacks;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListViewModel extends BaseViewModel {

    private static final String TAG = "OrderListViewModel";
    private Calendar calendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Header text bound to the view. It holds the default history string, the no-network message,
     * "N Orders <label>", or the no-orders message for the label.
     */
    public ObservableField<String> dateLabel;
    private PostOrderListCallbacks.PostOrderListView callback;

    public OrderListViewModel(PostOrderListCallbacks.PostOrderListView callback) {
        this.callback = callback;
    }

    @Override
    public void init() {
        super.init();
        dateLabel = new ObservableField<>(context.getString(R.string.history_default));
        calendar = Calendar.getInstance();
        // The lambda forwards to onDateChanged, which converts the picker's zero-based month
        // before formatting.
        dateSetListener = (datePicker, year, monthOfYear, dayOfMonth) ->
                onDateChanged(datePicker, year, monthOfYear, dayOfMonth);
    }

    private void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Date-set callbacks from a picker that is not on screen are ignored.
        if (!datePicker.isShown())
            return;
        // DatePicker months are zero-based. For example, year Y, monthOfYear 2 and day 5 give
        // "Y-03-05" for the API and "05/03/Y" for the label.
        String isoFormat = formatIsoDate(year, monthOfYear + 1, dayOfMonth);
        String displayFormat = formatDisplayDate(year, monthOfYear + 1, dayOfMonth);
        loadOrders(isoFormat, displayFormat);
    }

    private void loadOrders(String isoFormat, String displayFormat) {
        // Both branches handle the response the same way; they differ only in the API method and
        // in the endpoint string that is logged.
        boolean v3Enabled = settings.isFeatureEnabled("history_v3_enabled");
        if (v3Enabled) {
            loadOrdersV3(isoFormat, displayFormat);
        } else
            loadOrdersV2(isoFormat, displayFormat);
    }

    /**
     * Logs a screen view first. Without network, it writes the no-network text into dateLabel and
     * sends no request. A non-empty list goes to the view with a label such as "3 Orders Today". A
     * null or empty list leads to the no-orders label and an empty list.
     */
    public void loadOrdersV2(String isoFormat, String displayFormat) {
        logEvent("SCREENVIEW", displayFormat);
        if (!systemServices.isNetworkAvailable()) {
            dateLabel.set(context.getString(R.string.no_network));
            return;
        }
        callback.showProgressDialog(null, context.getString(R.string.history_default));
        Call<OrderHistoryResponse> call =
                apiService.getOrderHistoryV2(deliveryBoy.getAuthToken(), isoFormat);
        call.enqueue(new Callback<OrderHistoryResponse>() {
            @Override public void onResponse(Call<OrderHistoryResponse> call,
                    Response<OrderHistoryResponse> response) {
                // The dialog is dismissed before the response is examined, so it closes whatever
                // the outcome.
                callback.dismissProgressDialog();
                String endpoint = "/api/delivery_boy/order-history/v2/{date}";
                logApiResponse(endpoint, isoFormat, response);
                if (response.isSuccessful() && response.body() != null) {
                    if (!AppUtils.isEmptyList(response.body().getData())) {
                        callback.showPostOrders(response.body().getData());
                        dateLabel.set(
                                response.body().getData().size() + " Orders " + displayFormat);
                    } else {
                        dateLabel.set(context.getString(R.string.no_orders_available, displayFormat));
                        // An empty list is passed rather than nothing, so the view drops orders
                        // shown for an earlier date.
                        callback.showPostOrders(new ArrayList<>());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                callback.dismissProgressDialog();
                ErrorHandler.showThrowableError(context, t);
            }
        });
    }

    /**
     * Same flow as loadOrdersV2, against the v3 history endpoint.
     */
    private void loadOrdersV3(final String isoFormat, final String displayFormat) {
        logEvent("SCREENVIEW", displayFormat);
        if (!systemServices.isNetworkAvailable()) {
            dateLabel.set(context.getString(R.string.no_network));
            return;
        }
        callback.showProgressDialog(null, context.getString(R.string.history_default));
        Call<OrderHistoryResponse> call =
                apiService.getOrderHistoryV3(deliveryBoy.getAuthToken(), isoFormat);
        call.enqueue(new Callback<OrderHistoryResponse>() {
            @Override public void onResponse(Call<OrderHistoryResponse> call,
                    Response<OrderHistoryResponse> response) {
                callback.dismissProgressDialog();
                String endpoint = "/api/delivery_boy/order-history/v3/{date}";
                logApiResponse(endpoint, isoFormat, response);
                if (response.isSuccessful() && response.body() != null) {
                    if (!AppUtils.isEmptyList(response.body().getData())) {
                        callback.showPostOrders(response.body().getData());
                        dateLabel.set(
                                response.body().getData().size() + " Orders " + displayFormat);
                    } else {
                        dateLabel.set(context.getString(R.string.no_orders_available, displayFormat));
                        callback.showPostOrders(new ArrayList<>());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                callback.dismissProgressDialog();
                ErrorHandler.showThrowableError(context, t);
            }
        });
    }

    /**
     * Bound to the change-date control. It logs the click, then opens the picker.
     */
    public void onChangeDateClick(View v) {
        logEvent("CLICK", "change-date");
        showDatePicker();
    }

    private void showDatePicker() {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed without the
        // +1 that loadToday adds.
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(callback.getViewContext(), dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
        datePickerDialog.show();
    }

    /**
     * Expects a 1-based month. Month and day below 10 get a leading zero; the year is used as is.
     * For example, (Y, 3, 5) gives "Y-03-05" and (Y, 11, 12) gives "Y-11-12".
     */
    private String formatIsoDate(int year, int month, int day) {
        String monthFormatted = "";
        if (month < 10) {
            monthFormatted = monthFormatted + "0";
        }
        monthFormatted = monthFormatted + Integer.toString(month);

        String dayFormatted = "";
        if (day < 10) {
            dayFormatted = dayFormatted + "0";
        }
        dayFormatted = dayFormatted + Integer.toString(day);

        return year + "-" + monthFormatted + "-" + dayFormatted;
    }

    /**
     * Same zero padding as formatIsoDate, in day/month/year order. For example, (Y, 3, 5) gives
     * "05/03/Y".
     */
    private String formatDisplayDate(int year, int month, int day) {
        String monthFormatted = "";
        if (month < 10) {
            monthFormatted = monthFormatted + "0";
        }
        monthFormatted = monthFormatted + Integer.toString(month);

        String dayFormatted = "";
        if (day < 10) {
            dayFormatted = dayFormatted + "0";
        }
        dayFormatted = dayFormatted + Integer.toString(day);

        return dayFormatted + "/" + monthFormatted + "/" + year;
    }

    public void loadToday() {
        int year = calendar.get(Calendar.YEAR);
        // Adds 1 because formatIsoDate takes a 1-based month, unlike Calendar.MONTH.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String todayDate = formatIsoDate(year, month, day);
        // The label is the word "Today" rather than a date, so the header reads, for example, "4
        // Orders Today".
        String displayDate = "Today";
        loadOrders(todayDate, displayDate);
    }

    @Override
    public String getScreenName() {
        return "order-history";
    }
}
