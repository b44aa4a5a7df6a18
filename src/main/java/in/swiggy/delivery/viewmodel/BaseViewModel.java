/*
 * Base class for the app's view models. init injects shared services through the application's
 * dependency component and stores the screen name, which each logging helper attaches to events
 * and API results. Subclasses must call super.init() before using any injected field, since those
 * fields are null until injection runs. The toast helpers use the protected context, and onActive
 * and onInactive are empty main-thread hooks for subclasses.
 */
package in.swiggy.delivery.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.widget.Toast;

import javax.inject.Inject;

import in.swiggy.delivery.SwiggyApplication;
import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.batch.DeliveryBatchCache;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.data.pojo.SystemServices;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.network.api.KioskApi;
import in.swiggy.delivery.f.a.AppComponent;
import in.swiggy.delivery.models.StatusTemplates;
import in.swiggy.delivery.util.AnalyticsTracker;
import in.swiggy.delivery.util.BillPhotoManager;
import in.swiggy.delivery.util.OrderStatusTracker;

import retrofit2.Response;

public abstract class BaseViewModel extends ViewModel {
    private String screenName;
    /**
     * Used by the toast helpers and by subclasses for string resources.
     */
    protected Context context;
    @Inject
    public DeliveryBoy deliveryBoy;

    //Inject repositories and shared resources
    @Inject
    protected KioskApi kioskApi;

    @Inject
    protected DeliveryRepository database;

    @Inject
    protected DeliveryBatchCache prefsHelper;

    @Inject
    protected BillPhotoManager networkHelper;

    @Inject
    protected DeliveryApi apiService;

    @Inject
    protected Settings settings;

    @Inject
    protected SystemServices systemServices;

    //Inject helpers
    @Inject
    protected StatusTemplates analytics;

    @Inject
    protected OrderStatusTracker authManager;

    @Inject
    protected AnalyticsTracker apiLogger;

    public void init() {
        // Fields are injected before the screen name is stored; logging before init would reach a
        // null apiLogger and a null screenName.
        getAppComponent().inject(this);
        // Read once here, so a later change in what getScreenName returns is not seen by the
        // loggers.
        screenName = getScreenName();
    }

    protected void logEvent(String eventName, String... metrics) {
        apiLogger.logEvent(screenName, eventName, metrics);
    }

    /**
     * Package-private, so only view models in this package can log API results.
     */
    void logApiResponse(String endPoint, @Nullable String identifier, Response response) {
        apiLogger.logResponse(screenName, endPoint, identifier, response);
    }

    void logApiError(String endPoint, @Nullable String identifier, Throwable error) {
        apiLogger.logFailure(screenName, endPoint, identifier, error);
    }

    protected AppComponent getAppComponent() {
        return SwiggyApplication.getInstance().getComponent();
    }

    protected void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    protected void showToastRes(@StringRes int res) {
        Toast.makeText(context, context.getString(res), Toast.LENGTH_LONG).show();
    }

    public abstract String getScreenName();

    @MainThread
    public void onActive() {
        //component active
    }

    @MainThread
    public void onInactive() {
        //component inactive
    }
}
