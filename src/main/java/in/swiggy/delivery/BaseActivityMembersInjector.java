package in.swiggy.delivery;

import android.content.Context;

import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.batch.DeliveryBatchCache;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.models.StatusTemplates;
import in.swiggy.delivery.util.AnalyticsTracker;

/**
 * Injects BaseActivity fields from providers. The fields must stay visible to this package.
 */
public final class BaseActivityMembersInjector implements b.a_2<BaseActivity> {
  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<DeliveryBoy> deliveryBoyProvider;

  private final javax.a.a_2<DeliveryApi> dataStoreProvider;

  private final javax.a.a_2<Settings> settingsProvider;

  private final javax.a.a_2<DeliveryBatchCache> analyticsProvider;

  private final javax.a.a_2<StatusTemplates> locationProvider;

  private final javax.a.a_2<AnalyticsTracker> orderProvider;

  private final javax.a.a_2<DeliveryRepository> dbProvider;

  /**
   * Argument order matches create(). The asserts run only when assertions are enabled, so null
   * checks are not guaranteed.
   */
  public BaseActivityMembersInjector(
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<DeliveryBoy> deliveryBoyProvider,
      javax.a.a_2<DeliveryApi> dataStoreProvider,
      javax.a.a_2<Settings> settingsProvider,
      javax.a.a_2<DeliveryBatchCache> analyticsProvider,
      javax.a.a_2<StatusTemplates> locationProvider,
      javax.a.a_2<AnalyticsTracker> orderProvider,
      javax.a.a_2<DeliveryRepository> dbProvider) {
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

  public static b.a_2<BaseActivity> create(
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<DeliveryBoy> deliveryBoyProvider,
      javax.a.a_2<DeliveryApi> dataStoreProvider,
      javax.a.a_2<Settings> settingsProvider,
      javax.a.a_2<DeliveryBatchCache> analyticsProvider,
      javax.a.a_2<StatusTemplates> locationProvider,
      javax.a.a_2<AnalyticsTracker> orderProvider,
      javax.a.a_2<DeliveryRepository> dbProvider) {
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
   * A null instance throws NullPointerException. Otherwise each provider's a() is read once per
   * injection.
   */
  @Override
  public void a(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.a();
    instance.deliveryBoy = deliveryBoyProvider.a();
    instance.dataStore = dataStoreProvider.a();
    instance.settings = settingsProvider.a();
    // The analyticsProvider value lands in analyticsHelper, locationProvider in locationHelper and
    // orderProvider in orderHelper.
    instance.analyticsHelper = analyticsProvider.a();
    instance.locationHelper = locationProvider.a();
    instance.orderHelper = orderProvider.a();
    instance.dbHelper = dbProvider.a();
  }
}
