/*
 * Dagger MembersInjector that fills the repository, DeliveryBoy, Gson and SystemServices fields of
 * a SyncManager from four Providers. The static create method builds the injector. injectMembers
 * must run on an existing SyncManager before any of those fields are used.
 */
package in.swiggy.delivery.sync;

import com.google.gson.Gson;

import dagger.MembersInjector;
import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.SystemServices;
import javax.inject.Provider;

public final class ServiceMembersInjector implements MembersInjector<SyncManager> {
    private final Provider<DeliveryRepository> database;
    private final Provider<DeliveryBoy> deliveryBoy;
    private final Provider<Gson> gson;
    private final Provider<SystemServices> systemServices;

    public ServiceMembersInjector(Provider<DeliveryRepository> database, Provider<DeliveryBoy> deliveryBoy, Provider<Gson> gson, Provider<SystemServices> systemServices) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // stored here and fails later, at get().
        assert database != null;
        this.database = database;
        assert deliveryBoy != null;
        this.deliveryBoy = deliveryBoy;
        assert gson != null;
        this.gson = gson;
        assert systemServices != null;
        this.systemServices = systemServices;
    }

    public static MembersInjector<SyncManager> create(Provider<DeliveryRepository> database, Provider<DeliveryBoy> deliveryBoy, Provider<Gson> gson, Provider<SystemServices> systemServices) {
        return new ServiceMembersInjector(database, deliveryBoy, gson, systemServices);
    }

    @Override
    public void injectMembers(SyncManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks every Provider for a value, so whether instances are shared across
            // SyncManagers depends on how those providers are bound.
            instance.mRepository = this.database.get();
            instance.mDeliveryBoy = this.deliveryBoy.get();
            instance.mGson = this.gson.get();
            instance.mSystemServices = this.systemServices.get();
        }
    }
}
