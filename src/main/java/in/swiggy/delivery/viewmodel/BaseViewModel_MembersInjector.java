/*
 * Fills the dependency fields of a BaseViewModel for Dagger. Twelve providers reach the
 * constructor, directly or through the static create factory, and are kept in final fields. Each
 * injectMembers call asks every provider for a value and writes it straight into the matching
 * field of the given object. Because the assignments are direct, BaseViewModel must expose these
 * fields as non-private members that this package can reach. The injector holds no other state, so
 * one instance can fill any number of view models.
 */
package in.swiggy.delivery.viewmodel;

import android.content.Context;

import dagger.MembersInjector;
import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.batch.DeliveryBatchCache;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.data.pojo.SystemServices;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.network.api.KioskApi;
import in.swiggy.delivery.models.StatusTemplates;
import in.swiggy.delivery.util.AnalyticsTracker;
import in.swiggy.delivery.util.BillPhotoManager;
import in.swiggy.delivery.util.OrderStatusTracker;
import javax.inject.Provider;

public final class BaseViewModel_MembersInjector implements MembersInjector<BaseViewModel> {
    /**
     * Each provider is read only in injectMembers and fills the BaseViewModel field of the same
     * name without the Provider suffix; for example, settingsProvider fills settings.
     */
    private final Provider<DeliveryBoy> deliveryBoyProvider;
    private final Provider<SystemServices> systemServicesProvider;
    private final Provider<StatusTemplates> analyticsProvider;
    private final Provider<KioskApi> kioskApiProvider;
    private final Provider<DeliveryBatchCache> prefsHelperProvider;
    private final Provider<BillPhotoManager> networkHelperProvider;
    private final Provider<OrderStatusTracker> authManagerProvider;
    private final Provider<AnalyticsTracker> apiLoggerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<DeliveryApi> apiServiceProvider;
    private final Provider<Settings> settingsProvider;
    private final Provider<DeliveryRepository> databaseProvider;

    /**
     * The null checks are Java asserts, so they run only when assertions are enabled. Otherwise a
     * null provider is stored without complaint and fails with a NullPointerException on its first
     * get in injectMembers.
     */
    public BaseViewModel_MembersInjector(Provider<DeliveryBoy> deliveryBoyProvider, Provider<SystemServices> systemServicesProvider, Provider<StatusTemplates> analyticsProvider, Provider<KioskApi> kioskApiProvider, Provider<DeliveryBatchCache> prefsHelperProvider, Provider<BillPhotoManager> networkHelperProvider, Provider<OrderStatusTracker> authManagerProvider, Provider<AnalyticsTracker> apiLoggerProvider, Provider<Context> contextProvider, Provider<DeliveryApi> apiServiceProvider, Provider<Settings> settingsProvider, Provider<DeliveryRepository> databaseProvider) {
        assert deliveryBoyProvider != null;
        this.deliveryBoyProvider = deliveryBoyProvider;
        assert systemServicesProvider != null;
        this.systemServicesProvider = systemServicesProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert kioskApiProvider != null;
        this.kioskApiProvider = kioskApiProvider;
        assert prefsHelperProvider != null;
        this.prefsHelperProvider = prefsHelperProvider;
        assert networkHelperProvider != null;
        this.networkHelperProvider = networkHelperProvider;
        assert authManagerProvider != null;
        this.authManagerProvider = authManagerProvider;
        assert apiLoggerProvider != null;
        this.apiLoggerProvider = apiLoggerProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Static factory that forwards its twelve providers, in the same order, to the constructor. It
     * returns the interface type, so callers depend only on MembersInjector.
     */
    public static MembersInjector<BaseViewModel> create(Provider<DeliveryBoy> deliveryBoyProvider, Provider<SystemServices> systemServicesProvider, Provider<StatusTemplates> analyticsProvider, Provider<KioskApi> kioskApiProvider, Provider<DeliveryBatchCache> prefsHelperProvider, Provider<BillPhotoManager> networkHelperProvider, Provider<OrderStatusTracker> authManagerProvider, Provider<AnalyticsTracker> apiLoggerProvider, Provider<Context> contextProvider, Provider<DeliveryApi> apiServiceProvider, Provider<Settings> settingsProvider, Provider<DeliveryRepository> databaseProvider) {
        return new BaseViewModel_MembersInjector(deliveryBoyProvider, systemServicesProvider, analyticsProvider, kioskApiProvider, prefsHelperProvider, networkHelperProvider, authManagerProvider, apiLoggerProvider, contextProvider, apiServiceProvider, settingsProvider, databaseProvider);
    }

    @Override
    public void injectMembers(BaseViewModel instance) {
        // A null instance is rejected with an explicit NullPointerException before any provider is
        // called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each provider is asked once per injection, in declaration order. If a get throws,
            // the fields before it are already set and the later ones keep their old values.
            instance.deliveryBoy = this.deliveryBoyProvider.get();
            instance.systemServices = this.systemServicesProvider.get();
            instance.analytics = this.analyticsProvider.get();
            instance.kioskApi = this.kioskApiProvider.get();
            instance.prefsHelper = this.prefsHelperProvider.get();
            instance.networkHelper = this.networkHelperProvider.get();
            instance.authManager = this.authManagerProvider.get();
            instance.apiLogger = this.apiLoggerProvider.get();
            instance.context = this.contextProvider.get();
            instance.apiService = this.apiServiceProvider.get();
            instance.settings = this.settingsProvider.get();
            instance.database = this.databaseProvider.get();
        }
    }
}
