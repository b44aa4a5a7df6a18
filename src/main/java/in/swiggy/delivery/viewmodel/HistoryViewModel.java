/*
 * Loads the rider's order history for a date and labels it with the order count. init fetches with
 * an empty date and the label suffix "Today". Picking a date in the DatePickerDialog triggers
 * onDateSet, which fetches again with that date as yyyy-MM-dd and a dd/MM/yyyy label. Each fetch
 * shows a progress dialog, passes the parsed order list to the ContactsView listener, and
 * dismisses the dialog in both callbacks.
 */
package in.swiggy.delivery.viewmodel;

import android.app.DatePickerDialog;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.DatePicker;

import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.ContactsCallbacks;
import in.swiggy.delivery.data.pojo.HistoryResponse;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.util.AppUtils;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryViewModel extends BaseViewModel implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = HistoryViewModel.class.getSimpleName();
    private ContactsCallbacks.ContactsView listener;
    public ObservableField<String> dateLabel;

    public HistoryViewModel(@NonNull ContactsCallbacks.ContactsView listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        super.init();

        dateLabel = new ObservableField<>();
        // The first load sends an empty date string, with "Today" as the label suffix.
        fetchHistory("", "Today");

    }

    public void onEditClick(View v) {
        AppLogger.debug(TAG, "Edit clicked");
        listener.showDatePicker();
    }

    private void fetchHistory(String date, String dateMsg) {
        // The label is reset to history_default until the count is known. It stays that way if the
        // call fails, parsing throws, or the code is not "0".
        dateLabel.set(context.getString(R.string.history_default));
        listener.showProgressDialog("", "fetching data...", false);
        apiService.getOrderHistory(deliveryBoy.getAuthToken(), date).enqueue(new Callback<HistoryResponse>() {
            @Override
            public void onResponse(Call<HistoryResponse> call, Response<HistoryResponse> response) {
                logApiResponse("/api/delivery_boy/order-history/{date}", date, response);
                if (response.isSuccessful() && response.body() != null) {
                    HistoryResponse body = response.body();
                    try {
                        // The data payload is turned into text and reparsed as a JSONObject, from
                        // which AppUtils builds the order list.
                        JSONObject jObject = new JSONObject(body.getData().toString());
                        if (body.getCode().equals("0")) {

                            List orderList = AppUtils.parseNumericKeyedObjects(jObject);

                            listener.showOrderHistory(orderList);
                            // A count of 3 with "Today" gives "3 Orders Today"; a count of 1 gives
                            // " 1 Order Today", with a leading space.
                            if (orderList.size() == 1)
                                dateLabel.set(" 1 Order " + dateMsg);
                            else dateLabel.set(orderList.size() + " Orders " + dateMsg);
                        }
                    } catch (Exception e) {
                        // Parsing errors are caught here so the progress dialog below is still
                        // dismissed.
                        e.printStackTrace();
                    }
                }
                listener.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<HistoryResponse> call, Throwable t) {
                t.printStackTrace();
                AppLogger.debug("History", "Api failed");
                listener.dismissProgressDialog();
                logApiError("/api/delivery_boy/order-history/{date}", date, t);

            }
        });
    }

    private String formatIsoDate(int year, int month, int day) {
        // Single-digit months and days get a leading zero: year Y, month 3, day 7 gives "Y-03-07".
        String monthString = (month < 10) ? "0" + Integer.toString(month) : Integer.toString(month);
        String dateString = (day < 10) ? "0" + Integer.toString(day) : Integer.toString(day);

        return year + "-" + monthString + "-" + dateString;
    }

    private String formatDisplayDate(int year, int month, int day) {
        String monthString = (month < 10) ? "0" + Integer.toString(month) : Integer.toString(month);
        String dateString = (day < 10) ? "0" + Integer.toString(day) : Integer.toString(day);

        return dateString + "/" + monthString + "/" + year;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // The fetch runs only while the picker view is shown.
        if (view.isShown()) {

            // DatePicker months are zero-based, hence the +1 before both formatters.
            fetchHistory(formatIsoDate(year, monthOfYear + 1, dayOfMonth), "on " + formatDisplayDate(year, monthOfYear + 1, dayOfMonth));
        }
    }

    @Override
    public String getScreenName() {
        return "order-history-old";
    }
}
