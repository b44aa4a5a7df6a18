/*
 * Fills the shared dependency fields of a BaseService from eight providers, in the form dagger's
 * MembersInjector expects. The providers are captured once, by the constructor or by the static
 * create factory. injectMembers calls each provider's get() and assigns the result to a field, so
 * every injection asks the providers again rather than reusing earlier results. Subclasses such as
 * OrderService and TimerService read these fields, for example settings, deliveryBoy and
 * appComponent.
 */
package in.swiggy.delivery.services;

import android.content.Context;

import com.google.gson.Gson;

import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.data.pojo.SystemServices;
import in.swiggy.delivery.batch.DeliveryBatchCache;
import in.swiggy.delivery.util.AnalyticsTracker;

public final class ServiceMembersInjector implements dagger.MembersInjector<BaseService> {
    /**
     * Several provider names differ from the field they fill, so injectMembers is the reference
     * for which provider feeds which field.
     */
    private final javax.inject.Provider<DeliveryBoy> deliveryBoyProvider;
    private final javax.inject.Provider<DeliveryBatchCache> utilsProvider;
    private final javax.inject.Provider<Settings> settingsProvider;
    private final javax.inject.Provider<DeliveryApi> apiProvider;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<SystemServices> systemServicesProvider;
    private final javax.inject.Provider<Gson> gsonProvider;
    private final javax.inject.Provider<AnalyticsTracker> appPrefsProvider;

    public ServiceMembersInjector(javax.inject.Provider<DeliveryBoy> deliveryBoyProvider,
                                  javax.inject.Provider<DeliveryBatchCache> utilsProvider,
                                  javax.inject.Provider<Settings> settingsProvider,
                                  javax.inject.Provider<DeliveryApi> apiProvider,
                                  javax.inject.Provider<Context> contextProvider,
                                  javax.inject.Provider<SystemServices> systemServicesProvider,
                                  javax.inject.Provider<Gson> gsonProvider,
                                  javax.inject.Provider<AnalyticsTracker> appPrefsProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails only when injectMembers calls get() on it.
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

    /**
     * Static factory that forwards its arguments unchanged, so its argument order must match the
     * constructor's.
     */
    public static dagger.MembersInjector<BaseService> create(javax.inject.Provider<DeliveryBoy> deliveryBoyProvider,
                                            javax.inject.Provider<DeliveryBatchCache> utilsProvider,
                                            javax.inject.Provider<Settings> settingsProvider,
                                            javax.inject.Provider<DeliveryApi> apiProvider,
                                            javax.inject.Provider<Context> contextProvider,
                                            javax.inject.Provider<SystemServices> systemServicesProvider,
                                            javax.inject.Provider<Gson> gsonProvider,
                                            javax.inject.Provider<AnalyticsTracker> appPrefsProvider) {
        return new ServiceMembersInjector(deliveryBoyProvider, utilsProvider, settingsProvider, apiProvider, contextProvider, systemServicesProvider, gsonProvider, appPrefsProvider);
    }

    @Override
    public void injectMembers(BaseService instance) {
        // The null check comes first, so a null instance fails with this message before any
        // provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.deliveryBoy = deliveryBoyProvider.get();
        // utilsProvider fills appComponent, apiProvider fills preferenceStore and appPrefsProvider
        // fills crashReporter; the other providers fill fields named like them.
        instance.appComponent = utilsProvider.get();
        instance.settings = settingsProvider.get();
        instance.preferenceStore = apiProvider.get();
        instance.context = contextProvider.get();
        instance.systemServices = systemServicesProvider.get();
        instance.gson = gsonProvider.get();
        instance.crashReporter = appPrefsProvider.get();
    }
}
