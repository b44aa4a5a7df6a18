/*
 * Produces a list of recent-week entries locally rather than from the network. createCall returns
 * a ProvidedCall built around this object, and get() supplies the HistoryResponse2 that the call
 * yields. Each entry stores its index as id, a week-of-year number as status, a label taken from a
 * string array as time, and a formatted date range as message. Retries are turned off in the
 * constructor.
 */
package in.swiggy.delivery.loginhistory.history.a;

import android.content.Context;

import in.swiggy.delivery.R;
import in.swiggy.delivery.api.ApiViewModel;
import in.swiggy.delivery.api.ProvidedCall;
import in.swiggy.delivery.loginhistory.history.model.HistoryResponse2;
import in.swiggy.delivery.loginhistory.history.model.LoginEntry;
import in.swiggy.delivery.util.AppUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class LoginHistoryWeekSource extends ApiViewModel<Object, HistoryResponse2> implements ProvidedCall.Provider {

    private Context context;
    private final int weekCount = 5;
    private final int plainLabelCount = 3;
    /**
     * Calls get() on this provider instead of making an HTTP request.
     */
    private final ProvidedCall loader = new ProvidedCall<>(this);
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");

    public LoginHistoryWeekSource(String config, Context context) {
        super(config);
        this.context = context;
        getRetryConfig().setRetryEnabled(false);
    }

    @Override
    public Call<HistoryResponse2> createCall(Object config) throws IOException {
        return loader;
    }

    @Override
    public HistoryResponse2 get() {
        String[] weekNames = context.getResources().getStringArray(R.array.login_history_week_info);

        // The UK locale fixes the week rules at Monday as the first day with a minimum of four
        // days in the first week.
        int startWeek = getCalendar().get(Calendar.WEEK_OF_YEAR);
        List<LoginEntry> entries = new ArrayList<>();
        for (int i = 0; i < weekCount; i++) {
            LoginEntry entry = new LoginEntry();
            entry.setId(i);
            // The first two entries share the current week; for example, if the current week is
            // 20, the five entries get 20, 20, 19, 18 and 17.
            if (i > 1) {
                startWeek--;
            }
            entry.setStatus(startWeek);
            // Indices 0 to 2 use labels 0 to 2 directly, while indices 3 and 4 format label 3 with
            // the index, so the array needs at least four items.
            String time = i < plainLabelCount ? weekNames[i] : String.format(weekNames[plainLabelCount], i);
            entry.setTime(time);
            String[] range = AppUtils.getWeekDateRange(dateFormat, startWeek, false);
            String message = "";
            // The message stays empty unless the helper returns exactly two dates.
            if (range != null && range.length == 2) {
                message = context.getString(R.string.login_history_date_range_sub_header, range[0], range[1]);
            }
            entry.setMessage(message);
            entries.add(entry);
        }
        HistoryResponse2 response = new HistoryResponse2();
        response.setEntries(entries);
        return response;
    }

    private Calendar getCalendar() {
        return Calendar.getInstance(Locale.UK);
    }
}
