/*
 * Dagger members injector for NetworkStatusReceiver. It holds one provider per injected field, and
 * injectMembers asks each provider for a value and assigns it directly into the receiver's fields,
 * which it can reach because both classes share a package. create is a static factory that wraps
 * the constructor.
 */
package in.swiggy.delivery.receivers;

import dagger.MembersInjector;
import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.data.pojo.SystemServices;
import in.swiggy.delivery.sync.SyncManager;
import in.swiggy.delivery.util.OrderStatusTracker;
import javax.inject.Provider;

public final class NetworkStatusReceiverMembersInjector implements MembersInjector<NetworkStatusReceiver> {
  private final Provider<OrderStatusTracker> statusUpdaterProvider;

  private final Provider<SystemServices> systemServicesProvider;

  private final Provider<SyncManager> networkHelperProvider;

  private final Provider<DeliveryRepository> databaseHelperProvider;

  public NetworkStatusReceiverMembersInjector(
      Provider<OrderStatusTracker> statusUpdaterProvider,
      Provider<SystemServices> systemServicesProvider,
      Provider<SyncManager> networkHelperProvider,
      Provider<DeliveryRepository> databaseHelperProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later, when injectMembers calls get on it.
    assert statusUpdaterProvider != null;
    this.statusUpdaterProvider = statusUpdaterProvider;
    assert systemServicesProvider != null;
    this.systemServicesProvider = systemServicesProvider;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  public static MembersInjector<NetworkStatusReceiver> create(
      Provider<OrderStatusTracker> statusUpdaterProvider,
      Provider<SystemServices> systemServicesProvider,
      Provider<SyncManager> networkHelperProvider,
      Provider<DeliveryRepository> databaseHelperProvider) {
    return new NetworkStatusReceiverMembersInjector(
        statusUpdaterProvider, systemServicesProvider, networkHelperProvider, databaseHelperProvider);
  }

  @Override
  public void injectMembers(NetworkStatusReceiver instance) {
    // A null receiver is rejected with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called once per injection, in this order: statusUpdater,
    // systemServices, networkHelper, then databaseHelper.
    instance.statusUpdater = statusUpdaterProvider.get();
    instance.systemServices = systemServicesProvider.get();
    instance.networkHelper = networkHelperProvider.get();
    instance.databaseHelper = databaseHelperProvider.get();
  }
}
