/*
 * Drives the ticket history screen. init creates the two visibility observables, and
 * loadTicketHistory fetches the rider's tickets through apiService using the delivery boy's auth
 * token. The ticket list goes to the navigator, while progressVisibility and emptyVisibility track
 * the spinner and the empty state. init must run before loadTicketHistory, because both
 * observables are null until then. goToCreateTicket only delegates to the navigator.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableInt;
import android.view.View;

import in.swiggy.delivery.contract.TicketStatusCallbacks;
import in.swiggy.delivery.data.network.response.TicketHistoryResponse;
import in.swiggy.delivery.util.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketingListViewModel extends BaseViewModel {
    public ObservableInt progressVisibility;
    public ObservableInt emptyVisibility;

    private final TicketStatusCallbacks.TicketStatusView navigator;

    /**
     * Called first in both callbacks, so the spinner is hidden after success, HTTP error and
     * network failure alike.
     */
    private void hideProgress() {
        progressVisibility.set(View.GONE);
    }

    public TicketingListViewModel(TicketStatusCallbacks.TicketStatusView navigator) {
        this.navigator = navigator;
    }

    @Override
    public void init() {
        super.init();
        progressVisibility = new ObservableInt(View.GONE);
        emptyVisibility = new ObservableInt(View.GONE);
    }

    public void goToCreateTicket(View view) {
        navigator.startNewTicket();
    }

    public void loadTicketHistory() {
        // With no network nothing happens: no request is sent, no spinner appears and no error is
        // shown.
        if (systemServices.isNetworkAvailable()) {
            progressVisibility.set(View.VISIBLE);
            apiService.getTicketHistory(deliveryBoy.getAuthToken(),
                    "application/json").enqueue(new Callback<TicketHistoryResponse>() {
                @Override
                public void onResponse(Call<TicketHistoryResponse> call, Response<TicketHistoryResponse> response) {
                    hideProgress();
                    logApiResponse("api/delivery/ticketing/getTicketHistory", "", response);

                    TicketHistoryResponse history = response.body();
                    // A successful response with a null body or null data falls to the error
                    // branch and shows the raw HTTP response. A null ticket list is still passed
                    // to the navigator and counts as empty, just like an empty list.
                    if (response.isSuccessful() && history != null && history.getData() != null) {
                        navigator.showTicketStatuses(history.getData().getTickets());
                        emptyVisibility.set(history.getData().getTickets() == null
                                || history.getData().getTickets().isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        ErrorHandler.showHttpError(context, response.raw());
                    }
                }

                @Override
                public void onFailure(Call<TicketHistoryResponse> call, Throwable t) {
                    hideProgress();
                    ErrorHandler.showThrowableError(context, t);
                }
            });
        }
    }

    @Override
    public String getScreenName() {
        return "ticketing";
    }

}
