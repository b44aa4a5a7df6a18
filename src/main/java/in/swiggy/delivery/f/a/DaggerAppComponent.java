package in.swiggy.delivery.f.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.BaseActivityMembersInjector;
import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.BaseFragmentMembersInjector;
import in.swiggy.delivery.background.executor.AppExecutors;
import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.network.api.KioskApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.data.pojo.SystemServices;
import in.swiggy.delivery.f.b.AlertManagerFactory;
import in.swiggy.delivery.f.b.AppModule;
import in.swiggy.delivery.f.b.BackgroundManagerFactory;
import in.swiggy.delivery.f.b.ConfigFactory;
import in.swiggy.delivery.f.b.ContextFactory;
import in.swiggy.delivery.f.b.DataRepositoryFactory;
import in.swiggy.delivery.f.b.DataSourceFactory;
import in.swiggy.delivery.f.b.DatabaseFactory;
import in.swiggy.delivery.f.b.DeliveryBoyFactory;
import in.swiggy.delivery.f.b.DeliveryBoyModule;
import in.swiggy.delivery.f.b.DeviceInfoFactory;
import in.swiggy.delivery.f.b.GsonFactory;
import in.swiggy.delivery.f.b.NetworkInfoFactory;
import in.swiggy.delivery.f.b.NetworkMonitorFactory;
import in.swiggy.delivery.f.b.SettingsFactory;
import in.swiggy.delivery.f.b.SettingsHelperFactory;
import in.swiggy.delivery.f.b.SharedPreferencesFactory;
import in.swiggy.delivery.f.b.SystemServicesFactory;
import in.swiggy.delivery.api.config.impl.RequestContextImpl;
import in.swiggy.delivery.api.config.impl.RequestContextMembersInjector;
import in.swiggy.delivery.batch.DeliveryBatchCache;
import in.swiggy.delivery.models.StatusTemplates;
import in.swiggy.delivery.sync.SyncManager;
import in.swiggy.delivery.util.AnalyticsTracker;
import in.swiggy.delivery.util.BillPhotoManager;
import in.swiggy.delivery.util.OrderStatusTracker;
import in.swiggy.delivery.receivers.NetworkStatusReceiver;
import in.swiggy.delivery.receivers.NetworkStatusReceiverMembersInjector;
import in.swiggy.delivery.services.BaseService;
import in.swiggy.delivery.services.DeliveryFirebaseInstanceIdService;
import in.swiggy.delivery.services.DeliveryFirebaseMessagingService;
import in.swiggy.delivery.services.ServiceMembersInjector;
import in.swiggy.delivery.viewmodel.BaseViewModel;
import in.swiggy.delivery.viewmodel.BaseViewModel_MembersInjector;

/**
 * Builds each provider once in initialize and hands every inject call to the matching members
 * injector. Field names follow the factory, not the type held: configProvider yields
 * DeliveryBatchCache and alertManagerProvider yields SyncManager.
 */
public final class DaggerAppComponent implements AppComponent {
  private javax.a.a_2<Context> contextProvider;

  private javax.a.a_2<SharedPreferences> sharedPreferencesProvider;

  private javax.a.a_2<DeliveryBoy> deliveryBoyProvider;

  private javax.a.a_2<SystemServices> systemServicesProvider;

  private javax.a.a_2<Settings> settingsProvider;

  private javax.a.a_2<StatusTemplates> settingsHelperProvider;

  private javax.a.a_2<KioskApi> dataSourceProvider;

  private javax.a.a_2<Gson> gsonProvider;

  private javax.a.a_2<DeliveryBatchCache> configProvider;

  private javax.a.a_2<BillPhotoManager> deviceInfoProvider;

  private javax.a.a_2<OrderStatusTracker> networkInfoProvider;

  private javax.a.a_2<AnalyticsTracker> networkMonitorProvider;

  private javax.a.a_2<DeliveryApi> dataRepositoryProvider;

  private javax.a.a_2<AppExecutors> backgroundManagerProvider;

  private javax.a.a_2<DeliveryRepository> databaseProvider;

  private b.a_2<BaseViewModel> baseViewModelInjector;

  private b.a_2<BaseActivity> baseActivityInjector;

  private b.a_2<BaseFragment> baseFragmentInjector;

  private b.a_2<BaseService> baseServiceInjector;

  private javax.a.a_2<SyncManager> alertManagerProvider;

  private b.a_2<NetworkStatusReceiver> networkStatusReceiverInjector;

  private b.a_2<RequestContextImpl> notificationHandlerInjector;

  private b.a_2<SyncManager> alertManagerInjector;

  /**
   * Only build calls this, after appModule is checked and deliveryBoyModule is defaulted, so
   * builder and both modules are non-null here.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because a field is still null until it is assigned. Each provider must be
   * assigned before it is passed to another factory. For example, sharedPreferencesProvider needs
   * contextProvider, settingsProvider needs sharedPreferencesProvider, and configProvider needs
   * both gsonProvider and settingsProvider.
   */
  private void initialize(final Builder builder) {
    this.contextProvider = b.a.a_2.a(ContextFactory.create(builder.appModule));
    this.sharedPreferencesProvider =
        b.a.a_2.a(SharedPreferencesFactory.create(builder.appModule, contextProvider));
    // This is the only provider built from deliveryBoyModule rather than appModule.
    this.deliveryBoyProvider =
        b.a.a_2.a(
            DeliveryBoyFactory.create(builder.deliveryBoyModule, sharedPreferencesProvider));
    this.systemServicesProvider =
        b.a.a_2.a(SystemServicesFactory.create(builder.appModule, contextProvider));
    this.settingsProvider =
        b.a.a_2.a(SettingsFactory.create(builder.appModule, sharedPreferencesProvider));
    this.settingsHelperProvider =
        b.a.a_2.a(SettingsHelperFactory.create(builder.appModule, settingsProvider));
    this.dataSourceProvider = b.a.a_2.a(DataSourceFactory.create(builder.appModule));
    this.gsonProvider = b.a.a_2.a(GsonFactory.create(builder.appModule));
    this.configProvider =
        b.a.a_2.a(ConfigFactory.create(builder.appModule, gsonProvider, settingsProvider));
    this.deviceInfoProvider =
        b.a.a_2.a(DeviceInfoFactory.create(builder.appModule, contextProvider));
    this.networkInfoProvider =
        b.a.a_2.a(NetworkInfoFactory.create(builder.appModule, contextProvider));
    this.networkMonitorProvider =
        b.a.a_2.a(NetworkMonitorFactory.create(builder.appModule, contextProvider));
    this.dataRepositoryProvider = b.a.a_2.a(DataRepositoryFactory.create(builder.appModule));
    this.backgroundManagerProvider = b.a.a_2.a(BackgroundManagerFactory.create(builder.appModule));
    this.databaseProvider =
        b.a.a_2.a(DatabaseFactory.create(builder.appModule, backgroundManagerProvider));
    // Arguments are positional and must follow the parameter order of
    // BaseViewModel_MembersInjector.create.
    this.baseViewModelInjector =
        BaseViewModel_MembersInjector.create(
            deliveryBoyProvider,
            systemServicesProvider,
            settingsHelperProvider,
            dataSourceProvider,
            configProvider,
            deviceInfoProvider,
            networkInfoProvider,
            networkMonitorProvider,
            contextProvider,
            dataRepositoryProvider,
            settingsProvider,
            databaseProvider);
    this.baseActivityInjector =
        BaseActivityMembersInjector.create(
            contextProvider,
            deliveryBoyProvider,
            dataRepositoryProvider,
            settingsProvider,
            configProvider,
            settingsHelperProvider,
            networkMonitorProvider,
            databaseProvider);
    this.baseFragmentInjector =
        BaseFragmentMembersInjector.create(
            contextProvider,
            deliveryBoyProvider,
            dataRepositoryProvider,
            settingsProvider,
            settingsHelperProvider,
            networkMonitorProvider,
            databaseProvider);
    this.baseServiceInjector =
        ServiceMembersInjector.create(
            deliveryBoyProvider,
            configProvider,
            settingsProvider,
            dataRepositoryProvider,
            contextProvider,
            systemServicesProvider,
            gsonProvider,
            networkMonitorProvider);
    // Built this late because networkStatusReceiverInjector is the only user of it in this class.
    this.alertManagerProvider =
        b.a.a_2.a(AlertManagerFactory.create(builder.appModule, contextProvider));
    this.networkStatusReceiverInjector =
        NetworkStatusReceiverMembersInjector.create(
            networkInfoProvider, systemServicesProvider, alertManagerProvider, databaseProvider);
    // RequestContextImpl receives only the DeliveryApi, DeliveryBoy and AnalyticsTracker
    // providers.
    this.notificationHandlerInjector =
        RequestContextMembersInjector.create(
            dataRepositoryProvider, deliveryBoyProvider, networkMonitorProvider);
    // Fully qualified because the imported ServiceMembersInjector from the services package is a
    // different class, used for baseServiceInjector.
    this.alertManagerInjector =
        in.swiggy.delivery.sync.ServiceMembersInjector.create(
            databaseProvider, deliveryBoyProvider, gsonProvider, systemServicesProvider);
  }

  @Override
  public void inject(BaseViewModel viewModel) {
    baseViewModelInjector.a(viewModel);
  }

  @Override
  public void inject(BaseActivity activity) {
    baseActivityInjector.a(activity);
  }

  @Override
  public void inject(BaseFragment fragment) {
    baseFragmentInjector.a(fragment);
  }

  @Override
  public void inject(BaseService service) {
    baseServiceInjector.a(service);
  }

  @Override
  public void inject(NetworkStatusReceiver networkStatusReceiver) {
    networkStatusReceiverInjector.a(networkStatusReceiver);
  }

  @Override
  public void inject(DeliveryFirebaseMessagingService deliveryFirebaseMessagingService) {
    // These two services use no injector field from initialize, so none of the providers built
    // there reach them through this method.
    b.a.c_2.a().a(deliveryFirebaseMessagingService);
  }

  @Override
  public void inject(DeliveryFirebaseInstanceIdService deliveryFirebaseInstanceIdService) {
    b.a.c_2.a().a(deliveryFirebaseInstanceIdService);
  }

  @Override
  public void inject(RequestContextImpl requestContextImpl) {
    notificationHandlerInjector.a(requestContextImpl);
  }

  @Override
  public void inject(SyncManager syncManager) {
    alertManagerInjector.a(syncManager);
  }

  /**
   * Only appModule can be set. deliveryBoyModule has no setter, so it is always the default
   * instance created in build.
   */
  public static final class Builder {
    private AppModule appModule;

    private DeliveryBoyModule deliveryBoyModule;

    private Builder() {}

    public AppComponent build() {
      // appModule is required. Without it, build throws IllegalStateException naming AppModule
      // before any provider is built.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // DeliveryBoyModule holds no state, so a fresh instance is enough.
      if (deliveryBoyModule == null) {
        this.deliveryBoyModule = new DeliveryBoyModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = b.a.d_2.a(appModule);
      return this;
    }
  }
}
