/*
 * Bundles what one request needs: its tag, reporter, endpoint, API service and retry settings.
 */
package in.swiggy.delivery.api.config;

import in.swiggy.delivery.data.network.api.DeliveryApi;

public interface RequestContext {
    String getTag();

    ErrorReporter getErrorReporter();

    EndpointConfig getEndpoint();

    DeliveryApi getAnalytics();

    RetryConfig getRetryConfig();
}
