package in.swiggy.delivery.api;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.api.config.EndpointConfig;
import in.swiggy.delivery.api.config.RequestContext;
import in.swiggy.delivery.api.config.RetryConfig;
import in.swiggy.delivery.api.config.impl.RequestContextImpl;
import in.swiggy.delivery.h.c.ApiResourceImpl;

import retrofit2.Call;

/**
 * Any request that is loaded puts the resource in loading state first
 * Any call that cannot be created will result in a error
 * Any response which is not a valid api response will result in an exception being passed.
 */

public abstract class ApiViewModel<QueryParam, V>
        implements ApiListener<QueryParam, V> {
    private final MutableLiveData<Resource<V>> result = new MutableLiveData<>();
    private final ResponseCallback<V> callback;
    private final RequestContext config;

    /**
     * The tag names this model's requests in reports. One context and one callback are shared by
     * every load.
     */
    public ApiViewModel(@NonNull String tag) {
        this.config = new RequestContextImpl(tag);
        this.callback = new ResponseCallback<>(config, this);
    }

    /**
     * Loading is posted before the call is built, so a throw in createCall or enqueue still ends
     * in an error state.
     */
    public void load(QueryParam queryParam) {
        // 1 marks the loading state
        getResult().postValue(new ApiResourceImpl<V>(1));
        // postValue is delivered later on the main thread, and only the latest pending value is
        // kept. A call that answers synchronously can replace loading before observers see it.
        try {
            createCall(queryParam).enqueue(callback);
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * May throw; load() posts the exception as an error instead of letting it propagate.
     */
    public abstract Call<V> createCall(QueryParam queryParam) throws Exception;

    public MutableLiveData<Resource<V>> getResult() {
        return result;
    }

    private RequestContext getConfig() {
        return config;
    }

    public DeliveryApi getDeliveryService() {
        return getConfig().getAnalytics();
    }

    public String getAuthorization() {
        return getConfig().getEndpoint().getName();
    }

    public EndpointConfig getEndpoint() {
        return getConfig().getEndpoint();
    }

    public RetryConfig getRetryConfig() {
        return config.getRetryConfig();
    }

    @Override
    public void onSuccess(V data) {
        postSuccess(data);
    }

    public void postSuccess(V data) {
        getResult().postValue(new ApiResourceImpl<V>(data));
    }

    @Override
    public void onError(Throwable t) {
        getResult().postValue(new ApiResourceImpl<V>(t));
    }
}
