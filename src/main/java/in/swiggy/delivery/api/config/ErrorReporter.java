/*
 * Receives each request's response or failure, together with its tag, request URL and default URL.
 */
package in.swiggy.delivery.api.config;

import retrofit2.Response;

public interface ErrorReporter {
    void logFailure(String tag, String url, String defaultUrl, Throwable t);

    void logResponse(String tag, String url, String defaultUrl, Response response);
}
