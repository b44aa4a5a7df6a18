/*
 * Builds the application's object graph from an AppModule and a DeliveryBoyModule, and injects
 * fields into framework objects. Construction runs through Builder.build, which requires an
 * AppModule, then initialize, which creates every provider once in dependency order. Each provider
 * is wrapped by DoubleCheck, so the first get() creates the object and later calls return that
 * same instance for the life of this component. Each inject overload hands its argument to a
 * MembersInjector that draws from those shared providers, so two injected activities receive the
 * same Settings, DeliveryBoy and so on.
 */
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

public final class DaggerAppComponent implements AppComponent {
  /**
   * Root of the graph: shared preferences, system services and several utility objects are built
   * from the Context it returns.
   */
  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  private javax.inject.Provider<DeliveryBoy> deliveryBoyProvider;

  private javax.inject.Provider<SystemServices> systemServicesProvider;

  private javax.inject.Provider<Settings> settingsProvider;

  /**
   * Supplies StatusTemplates built from the shared Settings instance.
   */
  private javax.inject.Provider<StatusTemplates> settingsHelperProvider;

  private javax.inject.Provider<KioskApi> dataSourceProvider;

  private javax.inject.Provider<Gson> gsonProvider;

  /**
   * Supplies the DeliveryBatchCache, built from the shared Gson and Settings.
   */
  private javax.inject.Provider<DeliveryBatchCache> configProvider;

  private javax.inject.Provider<BillPhotoManager> deviceInfoProvider;

  private javax.inject.Provider<OrderStatusTracker> networkInfoProvider;

  private javax.inject.Provider<AnalyticsTracker> networkMonitorProvider;

  private javax.inject.Provider<DeliveryApi> dataRepositoryProvider;

  private javax.inject.Provider<AppExecutors> backgroundManagerProvider;

  private javax.inject.Provider<DeliveryRepository> databaseProvider;

  private dagger.MembersInjector<BaseViewModel> baseViewModelInjector;

  private dagger.MembersInjector<BaseActivity> baseActivityInjector;

  private dagger.MembersInjector<BaseFragment> baseFragmentInjector;

  private dagger.MembersInjector<BaseService> baseServiceInjector;

  /**
   * Supplies a SyncManager; only the NetworkStatusReceiver injector consumes it.
   */
  private javax.inject.Provider<SyncManager> alertManagerProvider;

  private dagger.MembersInjector<NetworkStatusReceiver> networkStatusReceiverInjector;

  /**
   * Injects RequestContextImpl with the DeliveryApi, DeliveryBoy and AnalyticsTracker providers.
   */
  private dagger.MembersInjector<RequestContextImpl> notificationHandlerInjector;

  /**
   * Used by inject(SyncManager). The alertManagerProvider path builds SyncManager objects through
   * AppModule and does not pass them through this injector.
   */
  private dagger.MembersInjector<SyncManager> alertManagerInjector;

  /**
   * Private, so only Builder.build creates a component. The assert only runs when Java assertions
   * are enabled.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point. Callers must set appModule before calling build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call receives the provider field values as they are at that moment,
   * so a provider must be assigned before any line that passes it. Moving the
   * sharedPreferencesProvider line below deliveryBoyProvider, for example, would hand
   * DeliveryBoyFactory a null provider that fails on first get(). Only factories and wrappers are
   * built here; the real objects are created lazily.
   */
  private void initialize(final Builder builder) {
    // Every binding is wrapped in DoubleCheck.provider, making it one instance per component.
    // Unwrapped, each injection would call the AppModule method again and, for example, create a
    // new Gson or Settings each time.
    this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.sharedPreferencesProvider =
        dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(builder.appModule, contextProvider));
    this.deliveryBoyProvider =
        dagger.internal.DoubleCheck.provider(
            DeliveryBoyFactory.create(builder.deliveryBoyModule, sharedPreferencesProvider));
    this.systemServicesProvider =
        dagger.internal.DoubleCheck.provider(SystemServicesFactory.create(builder.appModule, contextProvider));
    this.settingsProvider =
        dagger.internal.DoubleCheck.provider(SettingsFactory.create(builder.appModule, sharedPreferencesProvider));
    this.settingsHelperProvider =
        dagger.internal.DoubleCheck.provider(SettingsHelperFactory.create(builder.appModule, settingsProvider));
    // KioskApi here, and DeliveryApi below, come from AppModule methods that take no arguments, so
    // their factories need no other provider.
    this.dataSourceProvider = dagger.internal.DoubleCheck.provider(DataSourceFactory.create(builder.appModule));
    this.gsonProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.appModule));
    this.configProvider =
        dagger.internal.DoubleCheck.provider(ConfigFactory.create(builder.appModule, gsonProvider, settingsProvider));
    this.deviceInfoProvider =
        dagger.internal.DoubleCheck.provider(DeviceInfoFactory.create(builder.appModule, contextProvider));
    this.networkInfoProvider =
        dagger.internal.DoubleCheck.provider(NetworkInfoFactory.create(builder.appModule, contextProvider));
    this.networkMonitorProvider =
        dagger.internal.DoubleCheck.provider(NetworkMonitorFactory.create(builder.appModule, contextProvider));
    this.dataRepositoryProvider = dagger.internal.DoubleCheck.provider(DataRepositoryFactory.create(builder.appModule));
    this.backgroundManagerProvider = dagger.internal.DoubleCheck.provider(BackgroundManagerFactory.create(builder.appModule));
    // DeliveryRepository depends on the shared AppExecutors, which is why
    // backgroundManagerProvider is assigned on the line before.
    this.databaseProvider =
        dagger.internal.DoubleCheck.provider(DatabaseFactory.create(builder.appModule, backgroundManagerProvider));
    // View models receive the widest set of dependencies, twelve providers, all of them the shared
    // single-instance providers built above.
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
    // Assigned after the member injectors above because only networkStatusReceiverInjector, in the
    // next statement, uses it.
    this.alertManagerProvider =
        dagger.internal.DoubleCheck.provider(AlertManagerFactory.create(builder.appModule, contextProvider));
    this.networkStatusReceiverInjector =
        NetworkStatusReceiverMembersInjector.create(
            networkInfoProvider, systemServicesProvider, alertManagerProvider, databaseProvider);
    this.notificationHandlerInjector =
        RequestContextMembersInjector.create(
            dataRepositoryProvider, deliveryBoyProvider, networkMonitorProvider);
    // Fully qualified because a different ServiceMembersInjector, from the services package, is
    // imported and used for BaseService.
    this.alertManagerInjector =
        in.swiggy.delivery.sync.ServiceMembersInjector.create(
            databaseProvider, deliveryBoyProvider, gsonProvider, systemServicesProvider);
  }

  @Override
  public void inject(BaseViewModel viewModel) {
    baseViewModelInjector.injectMembers(viewModel);
  }

  @Override
  public void inject(BaseActivity activity) {
    baseActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseFragment fragment) {
    baseFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BaseService service) {
    baseServiceInjector.injectMembers(service);
  }

  @Override
  public void inject(NetworkStatusReceiver networkStatusReceiver) {
    networkStatusReceiverInjector.injectMembers(networkStatusReceiver);
  }

  @Override
  public void inject(DeliveryFirebaseMessagingService deliveryFirebaseMessagingService) {
    // No members are injected for the Firebase services. The no-op injector leaves the argument
    // untouched.
    dagger.internal.MembersInjectors.noOp().injectMembers(deliveryFirebaseMessagingService);
  }

  @Override
  public void inject(DeliveryFirebaseInstanceIdService deliveryFirebaseInstanceIdService) {
    dagger.internal.MembersInjectors.noOp().injectMembers(deliveryFirebaseInstanceIdService);
  }

  @Override
  public void inject(RequestContextImpl requestContextImpl) {
    notificationHandlerInjector.injectMembers(requestContextImpl);
  }

  @Override
  public void inject(SyncManager syncManager) {
    alertManagerInjector.injectMembers(syncManager);
  }

  /**
   * Collects the modules before the component exists. It exposes a setter only for AppModule, so
   * the DeliveryBoyModule always comes from the default created in build.
   */
  public static final class Builder {
    private AppModule appModule;

    private DeliveryBoyModule deliveryBoyModule;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException when appModule was never set, since every factory
     * except DeliveryBoyFactory calls into it. A missing DeliveryBoyModule is replaced by a new
     * instance because it needs no constructor arguments.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (deliveryBoyModule == null) {
        this.deliveryBoyModule = new DeliveryBoyModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null immediately through checkNotNull, which throws NullPointerException, so the
     * null check in build only catches a setter that was never called. Returns this for chaining,
     * for example DaggerAppComponent.builder().appModule(new AppModule(app)).build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
