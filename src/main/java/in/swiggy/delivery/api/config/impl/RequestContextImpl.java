/*
 * Builds a per-request context from a tag, a fresh DefaultRetryConfig and three dependencies that
 * the application's injection component fills in during construction. The getters hand these out
 * under RequestContext's names: the DeliveryApi serves as the API service, the AnalyticsTracker as
 * the error reporter and the DeliveryBoy as the endpoint. Each instance owns its own retry config,
 * so toggling retry affects only the requests that use this context.
 */
package in.swiggy.delivery.api.config.impl;

import android.support.annotation.NonNull;

import in.swiggy.delivery.SwiggyApplication;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.f.a.AppComponent;
import in.swiggy.delivery.api.config.EndpointConfig;
import in.swiggy.delivery.api.config.ErrorReporter;
import in.swiggy.delivery.api.config.RequestContext;
import in.swiggy.delivery.api.config.RetryConfig;
import in.swiggy.delivery.util.AnalyticsTracker;

import javax.inject.Inject;

public class RequestContextImpl implements RequestContext {
    private final String tag;
    private final RetryConfig retryConfig;
    /**
     * These fields are package-private so that RequestContextMembersInjector, in the same package,
     * can assign them directly.
     */
    @Inject
    DeliveryApi analytics;
    @Inject
    DeliveryBoy deliveryBoy;
    @Inject
    AnalyticsTracker errorReporter;

    public RequestContextImpl(@NonNull String tag) {
        this.retryConfig = new DefaultRetryConfig();
        this.tag = tag;
        // Injection runs inside the constructor, so the injected fields are set as soon as it
        // returns; this needs SwiggyApplication's component to be usable at that moment.
        getAppComponent().inject(this);
    }

    @Override
    public DeliveryApi getAnalytics() {
        return analytics;
    }

    @Override
    public RetryConfig getRetryConfig() {
        return retryConfig;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    @Override
    public EndpointConfig getEndpoint() {
        return deliveryBoy;
    }

    public AppComponent getAppComponent() {
        return SwiggyApplication.getInstance().getComponent();
    }
}
