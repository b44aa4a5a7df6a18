/*
 * Supplies an endpoint's name and base URL to the request configuration.
 */
package in.swiggy.delivery.api.config;

public interface EndpointConfig {

    String getName();

    String getBaseUrl();
}
