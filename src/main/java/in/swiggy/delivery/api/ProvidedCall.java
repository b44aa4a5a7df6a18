/*
 * Wraps a locally supplied value in a Retrofit Call, so code that expects a network call can be
 * given a ready response. Only enqueue does any work. It asks the provider for a value on the
 * calling thread, sets its status code to "0" and passes it straight to the callback as a
 * successful response. The other Call methods return fixed values and touch no state.
 */
package in.swiggy.delivery.api;

import android.support.annotation.NonNull;

import okhttp3.Request;

import in.swiggy.delivery.data.pojo.BaseResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProvidedCall<V extends BaseResponse> implements Call<V> {

    public interface Provider<V> {
        V get();
    }

    private Provider<V> provider;

    public ProvidedCall(@NonNull Provider<V> provider) {
        this.provider = provider;
    }

    @Override
    public Response<V> execute() throws IOException {
        return null;
    }

    @Override
    public void enqueue(Callback<V> callback) {
        // The provider must return a non-null value, because setStatusCode is called on it before
        // the callback runs.
        V response = provider.get();
        response.setStatusCode("0");
        callback.onResponse(this, Response.success(response));
    }

    @Override
    public boolean isExecuted() {
        return false;
    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public Call<V> clone() {
        return null;
    }

    @Override
    public Request request() {
        return null;
    }
}
