/*
 * Copies one value from each of eight providers into the matching BaseActivity fields. create()
 * and the constructor take the providers in the same order. The null checks are assert statements,
 * which only run when assertions are enabled.
 */
package in.swiggy.delivery;

import android.content.Context;

import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.batch.DeliveryBatchCache;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.models.StatusTemplates;
import in.swiggy.delivery.util.AnalyticsTracker;

public final class BaseActivityMembersInjector implements dagger.MembersInjector<BaseActivity> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<DeliveryBoy> deliveryBoyProvider;

  private final javax.inject.Provider<DeliveryApi> dataStoreProvider;

  private final javax.inject.Provider<Settings> settingsProvider;

  private final javax.inject.Provider<DeliveryBatchCache> analyticsProvider;

  private final javax.inject.Provider<StatusTemplates> locationProvider;

  private final javax.inject.Provider<AnalyticsTracker> orderProvider;

  private final javax.inject.Provider<DeliveryRepository> dbProvider;

  public BaseActivityMembersInjector(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<DeliveryBoy> deliveryBoyProvider,
      javax.inject.Provider<DeliveryApi> dataStoreProvider,
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<DeliveryBatchCache> analyticsProvider,
      javax.inject.Provider<StatusTemplates> locationProvider,
      javax.inject.Provider<AnalyticsTracker> orderProvider,
      javax.inject.Provider<DeliveryRepository> dbProvider) {
    // Without assertions enabled, a null provider is stored as is and only fails when
    // injectMembers calls get() on it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert deliveryBoyProvider != null;
    this.deliveryBoyProvider = deliveryBoyProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert orderProvider != null;
    this.orderProvider = orderProvider;
    assert dbProvider != null;
    this.dbProvider = dbProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged to the constructor.
   */
  public static dagger.MembersInjector<BaseActivity> create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<DeliveryBoy> deliveryBoyProvider,
      javax.inject.Provider<DeliveryApi> dataStoreProvider,
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<DeliveryBatchCache> analyticsProvider,
      javax.inject.Provider<StatusTemplates> locationProvider,
      javax.inject.Provider<AnalyticsTracker> orderProvider,
      javax.inject.Provider<DeliveryRepository> dbProvider) {
    return new BaseActivityMembersInjector(
        contextProvider,
        deliveryBoyProvider,
        dataStoreProvider,
        settingsProvider,
        analyticsProvider,
        locationProvider,
        orderProvider,
        dbProvider);
  }

  /**
   * A null instance throws NullPointerException. Otherwise each provider's get() is read once per
   * injection.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes fields directly, so they must stay visible to this class in the same package. The
    // names pair up unevenly: analyticsProvider fills analyticsHelper, locationProvider fills
    // locationHelper, orderProvider fills orderHelper and dbProvider fills dbHelper.
    instance.context = contextProvider.get();
    instance.deliveryBoy = deliveryBoyProvider.get();
    instance.dataStore = dataStoreProvider.get();
    instance.settings = settingsProvider.get();
    instance.analyticsHelper = analyticsProvider.get();
    instance.locationHelper = locationProvider.get();
    instance.orderHelper = orderProvider.get();
    // The fields are filled in declaration order. If one get() throws, the fields before it are
    // already set and the rest stay unchanged.
    instance.dbHelper = dbProvider.get();
  }
}
