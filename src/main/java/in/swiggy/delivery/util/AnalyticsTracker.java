/*
 * Sends app analytics to Firebase Analytics through one lazily created instance, and also serves
 * as the ErrorReporter for network calls. getInstance must run first: it creates the instance and
 * the static FirebaseAnalytics handle and sets the identifying user properties, and every other
 * method uses that handle. logResponse and logFailure classify the outcome of a call and route it
 * to logPerf or logApiError. Those two write the same f1 to f7 bundle layout under the "perf" and
 * "api_error" event names.
 */
package in.swiggy.delivery.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.api.config.ErrorReporter;
import in.swiggy.delivery.api.exception.ApiException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class AnalyticsTracker implements ErrorReporter {

    /**
     * Both statics are set together, only on the first getInstance call; later calls ignore the
     * context they are given.
     */
    private static AnalyticsTracker instance;
    private static FirebaseAnalytics firebaseAnalytics;

    private AnalyticsTracker() {

    }

    public static AnalyticsTracker getInstance(Context context){
        if(instance == null) {
            instance = new AnalyticsTracker();
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // These user properties are set once: the "employeeID" preference (default "0"), the
            // device ANDROID_ID, and the current network operator and generation. Later changes
            // are not reflected unless setUserProperty is called.
            firebaseAnalytics.setUserProperty("de_id", PreferenceManager.getDefaultSharedPreferences(context).getString("employeeID", "0"));
            firebaseAnalytics.setUserProperty("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            firebaseAnalytics.setUserProperty("network", AppUtils.getNetworkOperator(context));
            firebaseAnalytics.setUserProperty("network_type", AppUtils.getNetworkGeneration(context));
        }
        return instance;
    }

    public void setUserProperty(String propertyName, String propertyValue){
        firebaseAnalytics.setUserProperty(propertyName, propertyValue);
    }

    public void logScreen(Activity activity, String screenName){
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    /**
     * Extra values become parameters f1, f2 and so on, in order. For example, logEvent("home",
     * "tap", "a", "b") sends screen_name, time_stamp, f1="a" and f2="b".
     */
    public void logEvent(String screenName, String eventName, String... additionalFields){
        try{
            Bundle eventBundle = new Bundle();
            eventBundle.putString("screen_name", screenName);
            eventBundle.putString("time_stamp", getTimestamp());

            if(additionalFields!= null && additionalFields.length > 0){
                for(int i=0; i<additionalFields.length; i++){
                    eventBundle.putString("f"+(i+1), additionalFields[i]);
                }
            }
            firebaseAnalytics.logEvent(eventName, eventBundle);
        }catch (Exception e){
            // Appending "" turns a null exception message into the text "null", so Log.d always
            // receives a non-null string.
            Log.d("AnalyticsUtil", e.getMessage()+"");
        }
    }

    private String getTimestamp(){
        // Integer division keeps whole seconds only; for example, 123456 ms becomes "123".
        long timestampEpoch = System.currentTimeMillis()/1000;
        return String.valueOf(timestampEpoch);
    }

    @Override
    public void logResponse(String screenName, String eventName, String additionalInfo, Response response) {
        try {
            // The cast throws when the body is not a BaseResponse, and a null response throws on
            // first use. Both cases land in the catch below and are reported through
            // logNullResponse.
            BaseResponse baseResponse = (BaseResponse) response.body();
            // Only an HTTP success whose body code is "0" counts as a success. For example, HTTP
            // 200 with body code "1" goes to logApiError with f4="200" and f5="1".
            if (response.isSuccessful() && baseResponse != null && "0".equals(baseResponse.getCode())) {
               logPerf(screenName, eventName, additionalInfo, response.code(), baseResponse.getCode(), baseResponse.getMessage(), ErrorHandler.getElapsedMillis(response.raw()));
            } else {
                if (baseResponse != null) {
                    logApiError(screenName, eventName, additionalInfo, response.code(), baseResponse.getCode(), baseResponse.getMessage(), ErrorHandler.getElapsedMillis(response.raw()));
                } else {
                    // Without a body, the HTTP status fills both the numeric and the string code,
                    // for example 404 and "404", with the HTTP reason phrase as the message.
                    logApiError(screenName, eventName, additionalInfo, response.code(), response.code() + "", response.message(), ErrorHandler.getElapsedMillis(response.raw()));
                }
            }
        } catch (Exception e) {
            logNullResponse(screenName, eventName, additionalInfo);
        }
    }

    @Override
    public void logFailure(String screenName, String eventName, String additionalInfo, Throwable throwable) {
        try {
            // Only ApiException and HttpException are reported, each with elapsed time 0; any
            // other throwable logs no event.
            if (throwable instanceof ApiException) {
                ApiException apiException = ((ApiException) throwable);
                // The string code is parsed as the numeric status. A non-numeric code throws
                // NumberFormatException, which is caught below, and nothing is logged.
                logApiError(screenName, eventName, additionalInfo, Integer.valueOf(apiException.getCode()), apiException.getCode(), apiException.getErrorMessage(), 0);
            } else if (throwable instanceof HttpException) {
                HttpException httpException = ((HttpException) throwable);
                logApiError(screenName, eventName, additionalInfo, httpException.code(), String.valueOf(httpException.code()), httpException.getLocalizedMessage(), 0);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logNullResponse(String screenName, String eventName, String additionalInfo) {
        try {
            // Reports a missing or unreadable response as status 500 with the message "Null
            // Response".
            logApiError(screenName, eventName, additionalInfo, 500, "500", "Null Response", 0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Layout shared with logPerf: f1 screen, f2 event, f3 extra info (left out when null), f4
     * numeric status, f5 status code string, f6 message, f7 elapsed milliseconds. Unlike logEvent
     * it catches nothing, so the callers in this class wrap it in try blocks.
     */
    public void logApiError(String screenName, String eventName, String additionalInfo, int status, String statusCode, String statusMessage, int elapsedTime) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("f1", screenName);
        eventBundle.putString("f2", eventName);
        if (additionalInfo != null) {
            eventBundle.putString("f3", additionalInfo);
        }
        eventBundle.putString("f4", status + "");
        eventBundle.putString("f5", statusCode);
        eventBundle.putString("f6", statusMessage);
        eventBundle.putString("f7", elapsedTime + "");

        firebaseAnalytics.logEvent("api_error", eventBundle);
    }

    /**
     * Same bundle layout as logApiError, but logged under the "perf" event; logResponse uses it
     * for successful calls.
     */
    public void logPerf(String screenName, String eventName, String additionalInfo, int status, String statusCode, String statusMessage, int elapsedTime) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("f1", screenName);
        eventBundle.putString("f2", eventName);
        if (additionalInfo != null) {
            eventBundle.putString("f3", additionalInfo);
        }
        eventBundle.putString("f4", status + "");
        eventBundle.putString("f5", statusCode);
        eventBundle.putString("f6", statusMessage);
        eventBundle.putString("f7", elapsedTime + "");

        firebaseAnalytics.logEvent("perf", eventBundle);
    }

    /**
     * Puts the screen, label and usage into the same f1, f5 and f7 slots the other bundles use.
     * Usage is written with String.valueOf, so 2.5 becomes "2.5".
     */
    public void logDataUsage(String screenName, double usage, String label) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("f1", screenName);
        eventBundle.putString("f5", label);
        eventBundle.putString("f7", String.valueOf(usage));
        firebaseAnalytics.logEvent("data_use", eventBundle);
    }

    /**
     * Only f1 and f7 are filled, with the screen name and the message, under the "ui_error" event.
     */
    public void logUiError(String screenName, String invalidStatusMessage) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("f1", screenName);
        eventBundle.putString("f7", invalidStatusMessage);
        firebaseAnalytics.logEvent("ui_error", eventBundle);
    }
}
