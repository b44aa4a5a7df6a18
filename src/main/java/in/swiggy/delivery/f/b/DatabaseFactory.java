/*
 * Supplies the DeliveryRepository by taking AppExecutors from its provider and handing them to
 * AppModule.provideDatabase, which pairs them with the application object.
 */
package in.swiggy.delivery.f.b;

import in.swiggy.delivery.background.executor.AppExecutors;
import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;

public final class DatabaseFactory implements dagger.internal.Factory<DeliveryRepository> {
    private final AppModule module;

    private final javax.inject.Provider<AppExecutors> backgroundManagerProvider;

    public DatabaseFactory(AppModule module, javax.inject.Provider<AppExecutors> backgroundManagerProvider) {
        assert module != null;
        this.module = module;
        assert backgroundManagerProvider != null;
        this.backgroundManagerProvider = backgroundManagerProvider;
    }

    @Override
    public DeliveryRepository get() {
        return provide();
    }

    /**
     * Calls backgroundManagerProvider.get() each time. With the DoubleCheck-wrapped provider the
     * component passes, that is the same AppExecutors instance, whereas an unwrapped
     * BackgroundManagerFactory would yield a fresh one per call.
     */
    public DeliveryRepository provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideDatabase(backgroundManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<DeliveryRepository> create(AppModule module, javax.inject.Provider<AppExecutors> backgroundManagerProvider) {
        return new DatabaseFactory(module, backgroundManagerProvider);
    }
}
