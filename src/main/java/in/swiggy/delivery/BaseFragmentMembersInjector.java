package in.swiggy.delivery;

import android.content.Context;

import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.models.StatusTemplates;
import in.swiggy.delivery.util.AnalyticsTracker;

/**
 * Injects BaseFragment fields from providers. Any protected field it sets requires this class to
 * stay in the same package.
 */
public final class BaseFragmentMembersInjector implements b.a_2<BaseFragment> {
  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<DeliveryBoy> deliveryBoyProvider;

  private final javax.a.a_2<DeliveryApi> dataStoreProvider;

  private final javax.a.a_2<Settings> settingsProvider;

  private final javax.a.a_2<StatusTemplates> networkProvider;

  private final javax.a.a_2<AnalyticsTracker> orderProvider;

  private final javax.a.a_2<DeliveryRepository> dbProvider;

  /**
   * Argument order matches create(). The asserts only run with assertions enabled.
   */
  public BaseFragmentMembersInjector(
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<DeliveryBoy> deliveryBoyProvider,
      javax.a.a_2<DeliveryApi> dataStoreProvider,
      javax.a.a_2<Settings> settingsProvider,
      javax.a.a_2<StatusTemplates> networkProvider,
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
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert orderProvider != null;
    this.orderProvider = orderProvider;
    assert dbProvider != null;
    this.dbProvider = dbProvider;
  }

  public static b.a_2<BaseFragment> create(
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<DeliveryBoy> deliveryBoyProvider,
      javax.a.a_2<DeliveryApi> dataStoreProvider,
      javax.a.a_2<Settings> settingsProvider,
      javax.a.a_2<StatusTemplates> networkProvider,
      javax.a.a_2<AnalyticsTracker> orderProvider,
      javax.a.a_2<DeliveryRepository> dbProvider) {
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
   * A null instance throws NullPointerException. Each provider's a() is read once per call.
   */
  @Override
  public void a(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.a();
    instance.deliveryBoy = deliveryBoyProvider.a();
    instance.dataStore = dataStoreProvider.a();
    instance.settings = settingsProvider.a();
    // networkProvider fills networkHelper and orderProvider fills orderHelper.
    instance.networkHelper = networkProvider.a();
    instance.orderHelper = orderProvider.a();
    instance.dbHelper = dbProvider.a();
  }
}
