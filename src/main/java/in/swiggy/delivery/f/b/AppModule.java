/*
 * Holds the application object and supplies each shared dependency from it: the Context,
 * SharedPreferences, Settings and objects built on them, network APIs, Gson, executors and the
 * repository. The methods take their inputs as parameters instead of calling one another. The
 * component therefore decides what is passed and, through DoubleCheck, ensures that each result is
 * built once.
 */
package in.swiggy.delivery.f.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import in.swiggy.delivery.SwiggyApplication;
import in.swiggy.delivery.background.executor.AppExecutors;
import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.data.network.client.KioskServiceProvider;
import in.swiggy.delivery.data.network.client.RetrofitServiceProvider;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.network.api.KioskApi;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.data.pojo.SystemServices;
import in.swiggy.delivery.batch.DeliveryBatchCache;
import in.swiggy.delivery.models.StatusTemplates;
import in.swiggy.delivery.sync.SyncManager;
import in.swiggy.delivery.util.AnalyticsTracker;
import in.swiggy.delivery.util.BillPhotoManager;
import in.swiggy.delivery.util.OrderStatusTracker;

public class AppModule {

    private final SwiggyApplication application;

    /**
     * The application is stored as given. A null here surfaces later, when the result of
     * provideContext fails the null check in ContextFactory.
     */
    public AppModule(final SwiggyApplication application) {
        this.application = application;
    }

    public Context provideContext() {
        return application;
    }

    /**
     * Returns the default preferences for the context, so Settings and DeliveryBoy both read from
     * that same preferences object.
     */
    public SharedPreferences provideSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * DeliveryApi and KioskApi come from static service providers and need no inputs.
     */
    public DeliveryApi provideDataRepository() {
        return RetrofitServiceProvider.getDeliveryService();
    }

    public KioskApi provideDataSource() {
        return KioskServiceProvider.getKioskService();
    }

    public Settings provideSettings(SharedPreferences sharedPreferences) {
        return new Settings(sharedPreferences);
    }


    public SystemServices provideSystemServices(Context context) {
        return new SystemServices(context);
    }

    public StatusTemplates provideSettingsHelper(Settings settings) {
        return new StatusTemplates(settings);
    }


    public Gson provideGson() {
        return new Gson();
    }

    public DeliveryBatchCache provideConfig(Gson gson, Settings settings) {
        return new DeliveryBatchCache(gson, settings);
    }

    public OrderStatusTracker provideNetworkInfo(Context context) {
        return new OrderStatusTracker(context);
    }

    public BillPhotoManager provideDeviceInfo(Context context) {
        return new BillPhotoManager(context);
    }

    /**
     * Unlike the other methods, this obtains its object through AnalyticsTracker.getInstance
     * rather than a constructor.
     */
    public AnalyticsTracker provideNetworkMonitor(Context context) {
        return AnalyticsTracker.getInstance(context);
    }

    public AppExecutors provideBackgroundManager() {
        return new AppExecutors();
    }

    /**
     * Passes the stored application, not a Context parameter, alongside the executors.
     */
    public DeliveryRepository provideDatabase(AppExecutors appExecutors) {
        return new DeliveryRepository(application,  appExecutors);
    }

    public SyncManager provideAlertManager(Context ctx) {
        return new SyncManager(ctx);
    }

}
