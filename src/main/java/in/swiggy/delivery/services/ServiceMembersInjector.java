package in.swiggy.delivery.services;

import android.content.Context;

import com.google.gson.Gson;

import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.data.pojo.SystemServices;
import in.swiggy.delivery.batch.DeliveryBatchCache;
import in.swiggy.delivery.util.AnalyticsTracker;

/**
 * Fills the injected fields of BaseService, which OrderService and TimerService extend.
 */
public final class ServiceMembersInjector implements b.a_2<BaseService> {
    private final javax.a.a_2<DeliveryBoy> deliveryBoyProvider;
    private final javax.a.a_2<DeliveryBatchCache> utilsProvider;
    private final javax.a.a_2<Settings> settingsProvider;
    private final javax.a.a_2<DeliveryApi> apiProvider;
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<SystemServices> systemServicesProvider;
    private final javax.a.a_2<Gson> gsonProvider;
    private final javax.a.a_2<AnalyticsTracker> appPrefsProvider;

    public ServiceMembersInjector(javax.a.a_2<DeliveryBoy> deliveryBoyProvider,
                                  javax.a.a_2<DeliveryBatchCache> utilsProvider,
                                  javax.a.a_2<Settings> settingsProvider,
                                  javax.a.a_2<DeliveryApi> apiProvider,
                                  javax.a.a_2<Context> contextProvider,
                                  javax.a.a_2<SystemServices> systemServicesProvider,
                                  javax.a.a_2<Gson> gsonProvider,
                                  javax.a.a_2<AnalyticsTracker> appPrefsProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // and fails only when a is called.
        assert deliveryBoyProvider != null;
        this.deliveryBoyProvider = deliveryBoyProvider;
        assert utilsProvider != null;
        this.utilsProvider = utilsProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert systemServicesProvider != null;
        this.systemServicesProvider = systemServicesProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert appPrefsProvider != null;
        this.appPrefsProvider = appPrefsProvider;
    }

    public static b.a_2<BaseService> create(javax.a.a_2<DeliveryBoy> deliveryBoyProvider,
                                            javax.a.a_2<DeliveryBatchCache> utilsProvider,
                                            javax.a.a_2<Settings> settingsProvider,
                                            javax.a.a_2<DeliveryApi> apiProvider,
                                            javax.a.a_2<Context> contextProvider,
                                            javax.a.a_2<SystemServices> systemServicesProvider,
                                            javax.a.a_2<Gson> gsonProvider,
                                            javax.a.a_2<AnalyticsTracker> appPrefsProvider) {
        // The argument order must match the constructor's parameter order.
        return new ServiceMembersInjector(deliveryBoyProvider, utilsProvider, settingsProvider, apiProvider, contextProvider, systemServicesProvider, gsonProvider, appPrefsProvider);
    }

    /**
     * Reads every provider on each call, so each service instance gets whatever the providers
     * return at that time.
     */
    @Override
    public void a(BaseService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.deliveryBoy = deliveryBoyProvider.a();
        // The field names differ from the provider names: utilsProvider fills appComponent,
        // apiProvider fills preferenceStore, and appPrefsProvider fills crashReporter. Keep this
        // mapping when adding providers.
        instance.appComponent = utilsProvider.a();
        instance.settings = settingsProvider.a();
        instance.preferenceStore = apiProvider.a();
        instance.context = contextProvider.a();
        instance.systemServices = systemServicesProvider.a();
        instance.gson = gsonProvider.a();
        instance.crashReporter = appPrefsProvider.a();
    }
}
