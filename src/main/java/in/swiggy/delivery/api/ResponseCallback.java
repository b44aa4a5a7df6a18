/*
 * Turns Retrofit outcomes into listener calls. onResponse validates the reply and either forwards
 * the body to onSuccess or builds an ApiException and routes it through onFailure, so invalid
 * replies are reported the same way as transport failures. When the context's retry config is
 * enabled, each outcome also goes to the error reporter, with the tag and a resolved URL, before
 * the listener hears of it. The RequestContext is shared with the caller and is read on every
 * callback.
 */
package in.swiggy.delivery.api;

import android.support.annotation.NonNull;

import in.swiggy.delivery.api.config.RequestContext;
import in.swiggy.delivery.api.exception.ApiException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Success requires an HTTP success, a non-null body and, for an ApiResult body, isSuccess();
 * anything else reaches the listener as an ApiException.
 */
public class ResponseCallback<T> implements Callback<T> {
    private final RequestContext config;
    private final Listener viewModel;

    public ResponseCallback(@NonNull RequestContext config, @NonNull Listener viewModel) {
        this.config = config;
        this.viewModel = viewModel;
    }

    public interface Listener<T> {
        void onSuccess(T data);

        void onError(Throwable throwable);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (isValidResponse(response)) {
            handleSuccess(call, response);
        } else {
            // With a null throwable, ApiException takes its code from the response body, the error
            // body or the HTTP status.
            onFailure(call, new ApiException(response, null));
        }
    }

    private void handleSuccess(Call<T> call, Response<T> response) {
        // Reporting comes before delivery, so if logResponse throws, onSuccess is never reached.
        notifySuccess(call, response, config);
        viewModel.onSuccess(response.body());
    }

    private void notifySuccess(Call<T> call, Response<T> response, RequestContext config) {
        if (config.getRetryConfig().isRetryEnabled()) {
            config.getErrorReporter().logResponse(config.getTag(), resolveUrl(call),
                    config.getRetryConfig().getDefaultUrl(), response);
        }
    }

    private void notifyFailure(Call<T> call, Throwable t, RequestContext config) {
        if (config.getRetryConfig().isRetryEnabled()) {
            config.getErrorReporter().logFailure(config.getTag(), resolveUrl(call),
                    config.getRetryConfig().getDefaultUrl(), t);
        }
    }

    private boolean isValidResponse(Response<T> response) {
        // Example: an HTTP 200 whose ApiResult body returns false from isSuccess() counts as
        // invalid, while a 200 whose body is not an ApiResult passes on being non-null alone. Any
        // exception thrown during the check also counts as invalid.
        try {
            return response != null && response.isSuccessful() && response.body() != null &&
                    (!(response.body() instanceof ApiResult) || ((ApiResult) response.body()).isSuccess());
        } catch (Exception E) {
            return false;
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        notifyFailure(call, t, config);
        // An ApiException built in onResponse is passed on as it is, and any other throwable, such
        // as a timeout, is wrapped, so the listener always receives an ApiException.
        if (t instanceof ApiException) {
            viewModel.onError(t);
        } else {
            viewModel.onError(new ApiException(null, t));
        }
    }

    private String resolveUrl(Call call) {
        // An override URL, when set, replaces the request URL entirely.
        String url = config.getRetryConfig().getOverrideUrl();
        if (url == null) {
            if (call != null && call.request() != null && call.request().url() != null) {
                try {
                    // Drops the query string, so a URL ending in /orders?id=5 is logged as ending
                    // in /orders. If splitting throws, the full URL is used; with no override and
                    // no request URL, null is returned.
                    url = call.request().url().toString().split("\\?")[0];
                } catch (Exception e) {
                    url = call.request().url().toString();
                }
            }
        }
        return url;
    }


}
