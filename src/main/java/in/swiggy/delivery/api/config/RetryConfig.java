/*
 * A retry switch plus the override and default URLs used when reporting outcomes.
 */
package in.swiggy.delivery.api.config;

public interface RetryConfig {

    void setRetryEnabled(boolean b);

    boolean isRetryEnabled();

    String getOverrideUrl();

    String getDefaultUrl();
}
