package in.swiggy.delivery.f.b;

import in.swiggy.delivery.background.executor.AppExecutors;
import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;

/**
 * Supplies DeliveryRepository. It depends on the AppExecutors provider, so that provider must
 * exist first.
 */
public final class DatabaseFactory implements b.a.b_2<DeliveryRepository> {
    private final AppModule module;

    private final javax.a.a_2<AppExecutors> backgroundManagerProvider;

    public DatabaseFactory(AppModule module, javax.a.a_2<AppExecutors> backgroundManagerProvider) {
        assert module != null;
        this.module = module;
        assert backgroundManagerProvider != null;
        this.backgroundManagerProvider = backgroundManagerProvider;
    }

    @Override
    public DeliveryRepository a() {
        return provide();
    }

    /**
     * Reads backgroundManagerProvider on each call. The module pairs the result with its stored
     * application, not with any Context provider.
     */
    public DeliveryRepository provide() {
        return b.a.d_2.a(module.provideDatabase(backgroundManagerProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<DeliveryRepository> create(AppModule module, javax.a.a_2<AppExecutors> backgroundManagerProvider) {
        return new DatabaseFactory(module, backgroundManagerProvider);
    }
}
