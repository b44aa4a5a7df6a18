/*
 * Base class for the app's services. In onCreate it has the application component inject this
 * instance, and subclasses use the protected fields. The logging helpers forward to
 * crashReporter's logResponse, logFailure and logEvent. Because onBind returns null, the service
 * can be started but not bound.
 */
package in.swiggy.delivery.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

import in.swiggy.delivery.SwiggyApplication;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.data.pojo.SystemServices;
import in.swiggy.delivery.batch.DeliveryBatchCache;
import in.swiggy.delivery.util.AnalyticsTracker;

import retrofit2.Response;

public class BaseService extends Service {
    protected Context context;
    protected DeliveryBoy deliveryBoy;
    protected Gson gson;
    protected DeliveryApi preferenceStore;
    protected Settings settings;
    protected DeliveryBatchCache appComponent;
    protected AnalyticsTracker crashReporter;
    protected SystemServices systemServices;

    @Override
    public void onCreate() {
        SwiggyApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This helper and logThrowable are package-private, unlike logMessage, so only same-package
     * code can call them. crashReporter is dereferenced directly in all three helpers, so it must
     * be set before any of them runs.
     */
    void logResponseError(String tag, String subTag, @Nullable String message, Response response) {
        crashReporter.logResponse(tag, subTag, message, response);
    }

    void logThrowable(String tag, String subTag, @Nullable String message, Throwable th) {
        crashReporter.logFailure(tag, subTag, message, th);
    }

    protected void logMessage(String tag, String message, String... params) {
        crashReporter.logEvent(tag, message, params);
    }
}
