/*
 * Requests the login history for one week, chosen by an integer, and orders the result before
 * passing it on. createCall turns the integer into a pair of yyyy-MM-dd date strings and calls the
 * delivery service with them. postSuccess sorts the days, then the entries within each day, and
 * hands the response to the parent class even when sorting fails.
 */
package in.swiggy.delivery.loginhistory.a;

import android.support.annotation.NonNull;
import android.util.Log;

import in.swiggy.delivery.api.ApiViewModel;
import in.swiggy.delivery.loginhistory.b.LoginDay;
import in.swiggy.delivery.loginhistory.comparator.LoginDateComparator;
import in.swiggy.delivery.loginhistory.comparator.LoginStartTimeComparator;
import in.swiggy.delivery.loginhistory.b.LoginHistoryResponse;
import in.swiggy.delivery.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;

import retrofit2.Call;

public class LoginHistoryDataSource extends ApiViewModel<Integer, LoginHistoryResponse> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final LoginDateComparator dayComparator = new LoginDateComparator();
    private final LoginStartTimeComparator detailComparator = new LoginStartTimeComparator();

    public LoginHistoryDataSource(String config) {
        super(config);
    }

    @Override
    public Call<LoginHistoryResponse> createCall(@NonNull Integer config) {
        // The integer config selects the week, and the first two elements of the returned array
        // are sent as the request's two date bounds.
        String[] dates = AppUtils.getWeekDateRange(dateFormat, config, true);
        return getDeliveryService().getLoginHistory(getAuthorization(), dates[0], dates[1]);
    }

    @Override
    public void postSuccess(LoginHistoryResponse response) {
        try {
            // Sorting happens in place on the response's own lists; a null data object or a null
            // list throws, and the catch below then logs it and lets the unsorted response
            // through.
            Collections.sort(response.getData().getDays(), dayComparator);
            for(LoginDay day : response.getData().getDays()) {
                Collections.sort(day.getChildren(), detailComparator);
            }
        } catch (Exception e) {
            Log.d("LoginHistoryDataSource", "exception while updating the response");
        }
        super.postSuccess(response);
    }
}
