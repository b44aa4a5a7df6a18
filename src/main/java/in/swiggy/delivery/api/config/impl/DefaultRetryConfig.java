/*
 * Mutable retry settings, with reporting switched on from construction. Nothing in this class
 * assigns the override or default URL, so both read as null, and ResponseCallback therefore logs
 * the request's own URL.
 */
package in.swiggy.delivery.api.config.impl;

import in.swiggy.delivery.api.config.RetryConfig;

public class DefaultRetryConfig implements RetryConfig {
    private String overrideUrl;
    private String defaultUrl;
    private boolean retryEnabled;

    public DefaultRetryConfig() {
        this.retryEnabled = true;
    }

    @Override
    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    @Override
    public void setRetryEnabled(boolean b) {
        retryEnabled = b;
    }

    @Override
    public String getOverrideUrl() {
        return overrideUrl;
    }

    @Override
    public String getDefaultUrl() {
        return defaultUrl;
    }
}
