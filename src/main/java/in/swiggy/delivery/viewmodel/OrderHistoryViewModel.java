/*
 * Fetches one order's details from the server by id and passes them to the listener view, with a
 * progress indicator while the request runs. init must run before fetchOrder because it creates
 * progressVisibility. The network check, API client, auth token and context come from fields
 * inherited from BaseViewModel.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.view.View;

import in.swiggy.delivery.data.network.response.GetOrderResponse;
import in.swiggy.delivery.util.ErrorHandler;
import in.swiggy.delivery.contract.PostOrderCallbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryViewModel extends BaseViewModel {

    private PostOrderCallbacks.PostOrderView listener;
    /**
     * Null until init. After init it stays View.GONE except between the start of a request and its
     * response or failure.
     */
    public ObservableInt progressVisibility;

    public OrderHistoryViewModel(@NonNull PostOrderCallbacks.PostOrderView listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        super.init();
        progressVisibility = new ObservableInt(View.GONE);

    }

    /**
     * Without network this returns at once, without a message and without showing progress.
     * Otherwise the request runs asynchronously through enqueue, and its result arrives in one of
     * the two callbacks below.
     */
    public void fetchOrder(final String orderId) {
        if (!systemServices.isNetworkAvailable())
            return;

        progressVisibility.set(View.VISIBLE);
        Call<GetOrderResponse> call = apiService.getOrder(deliveryBoy.getAuthToken(), "application/json", orderId);
        call.enqueue(new Callback<GetOrderResponse>() {
            @Override public void onResponse(Call<GetOrderResponse> call,
                    Response<GetOrderResponse> response) {
                String endpoint = "api/delivery_boy/getOrder/{order_id}";
                logApiResponse(endpoint, orderId, response);
                progressVisibility.set(View.GONE);
                // There are three outcomes. A successful response whose body has data goes to the
                // view. A successful response whose body lacks data shows the body's message. An
                // HTTP error or an empty body shows the raw HTTP error.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getData() != null) {
                        listener.showPostOrder(response.body().getData());
                    } else {
                        ErrorHandler.showMessage(context, response.body().getMessage());
                    }
                } else {
                    ErrorHandler.showHttpError(context, response.raw());
                }

            }

            @Override public void onFailure(Call<GetOrderResponse> call, Throwable t) {
                ErrorHandler.showThrowableError(context, t);
                // The indicator is hidden on failure too, so it is not left spinning after a
                // dropped connection.
                progressVisibility.set(View.GONE);

            }
        });
    }

    @Override
    public String getScreenName() {
        return "order-history";
    }
}
