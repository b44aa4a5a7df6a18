/*
 * Copies one value from each of seven providers into the matching BaseFragment fields. create()
 * and the constructor take the providers in the same order. The null checks are assert statements,
 * active only when assertions are enabled. networkProvider fills networkHelper and orderProvider
 * fills orderHelper, with the rest matching by name.
 */
package in.swiggy.delivery;

import android.content.Context;

import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.models.StatusTemplates;
import in.swiggy.delivery.util.AnalyticsTracker;

public final class BaseFragmentMembersInjector implements dagger.MembersInjector<BaseFragment> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<DeliveryBoy> deliveryBoyProvider;

  private final javax.inject.Provider<DeliveryApi> dataStoreProvider;

  private final javax.inject.Provider<Settings> settingsProvider;

  private final javax.inject.Provider<StatusTemplates> networkProvider;

  private final javax.inject.Provider<AnalyticsTracker> orderProvider;

  private final javax.inject.Provider<DeliveryRepository> dbProvider;

  public BaseFragmentMembersInjector(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<DeliveryBoy> deliveryBoyProvider,
      javax.inject.Provider<DeliveryApi> dataStoreProvider,
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<StatusTemplates> networkProvider,
      javax.inject.Provider<AnalyticsTracker> orderProvider,
      javax.inject.Provider<DeliveryRepository> dbProvider) {
    // When assertions are off, a null provider is stored and only fails once injectMembers calls
    // get() on it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert deliveryBoyProvider != null;
    this.deliveryBoyProvider = deliveryBoyProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert orderProvider != null;
    this.orderProvider = orderProvider;
    assert dbProvider != null;
    this.dbProvider = dbProvider;
  }

  /**
   * Static factory that passes its arguments unchanged to the constructor.
   */
  public static dagger.MembersInjector<BaseFragment> create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<DeliveryBoy> deliveryBoyProvider,
      javax.inject.Provider<DeliveryApi> dataStoreProvider,
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<StatusTemplates> networkProvider,
      javax.inject.Provider<AnalyticsTracker> orderProvider,
      javax.inject.Provider<DeliveryRepository> dbProvider) {
    return new BaseFragmentMembersInjector(
        contextProvider,
        deliveryBoyProvider,
        dataStoreProvider,
        settingsProvider,
        networkProvider,
        orderProvider,
        dbProvider);
  }

  /**
   * A null instance throws NullPointerException. Each provider's get() is read once per call.
   */
  @Override
  public void injectMembers(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns fields directly, so they must stay accessible from this package. If a get() throws,
    // the earlier fields are already set.
    instance.context = contextProvider.get();
    instance.deliveryBoy = deliveryBoyProvider.get();
    instance.dataStore = dataStoreProvider.get();
    instance.settings = settingsProvider.get();
    instance.networkHelper = networkProvider.get();
    instance.orderHelper = orderProvider.get();
    instance.dbHelper = dbProvider.get();
  }
}
