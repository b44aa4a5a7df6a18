/*
 * Turns a Retrofit response, a throwable or both into an unchecked exception that carries a string
 * code and message. The constructor picks its source in order: a non-null body read as ApiResult,
 * then the error body parsed as JSON into BaseResponse, then network-error detection, then the
 * HTTP status. With no response, it uses network detection or the throwable's message.
 */
package in.swiggy.delivery.api.exception;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.api.ApiResult;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Response;

public class ApiException extends RuntimeException{
    private String errorCode;
    private String errorMessage;
    private final Gson gson = new Gson();
    private final JsonParser jsonParser = new JsonParser();

    public <T> ApiException(Response<T> response, Throwable t) {
        try {
            if (response != null) {
                if (response.body() != null) {
                    // The body is cast to ApiResult; a body of any other type throws
                    // ClassCastException, which the outer catch turns into code 10001.
                    setError(((ApiResult) response.body()).getCode(), ((ApiResult) response.body()).getMessage());
                } else if (response.errorBody() != null) {
                    try {
                        BaseResponse errorModel = gson
                                .fromJson(jsonParser.parse(response.errorBody().string()), BaseResponse.class);
                        setError(errorModel.getCode(), errorModel.getMessage());
                    } catch (Exception e) {
                        // Any failure to read or parse the error body, including a null parse
                        // result, becomes code 10002 with that exception's message.
                        setError("10002", e.getMessage());
                    }
                } else {
                    if (isNetworkError(t)) {
                        setError("10003", "We're having trouble reaching the Tarvo network. Please " + "check" +
                                " your connection or try again.");
                    } else {
                        // Example: a 404 with neither body nor network error gives code "404" and
                        // the HTTP reason phrase.
                        setError(String.valueOf(response.code()), response.message());
                    }
                }
            } else {
                if (isNetworkError(t)) {
                    setError("10003", "We're having trouble reaching the Tarvo network. Please " + "check" +
                            " your connection or try again.");
                } else {
                    // With no response and no throwable, the code is 10001 and the message is
                    // empty.
                    setError("10001", t != null ? t.getMessage() : "");
                }
            }
        } catch (Exception E) {
            // Any other failure while classifying falls back to code 10001 and the failing
            // exception's message.
            setError("10001", E.getMessage());
        }
    }

    private void setError(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getMessage() {
        // getMessage reuses toString, so code 10002 with the message "bad json" reads "code :
        // 10002 cause : bad json".
        return toString();
    }

    @Override
    public String toString() {
        return "code : " + errorCode + " cause : " + errorMessage;
    }

    private boolean isNetworkError(Throwable t) {
        // instanceof is false for null, so a missing throwable never counts as a network error.
        return t instanceof UnknownHostException || t instanceof SocketTimeoutException || t instanceof ConnectException
                || t instanceof NoRouteToHostException;
    }
}
