package in.swiggy.delivery.f.b;

import in.swiggy.delivery.data.network.api.DeliveryApi;

/**
 * Supplies DeliveryApi. It needs no other provider because the module fetches it from
 * RetrofitServiceProvider.
 */
public final class DataRepositoryFactory implements b.a.b_2<DeliveryApi> {
    private final AppModule module;

    public DataRepositoryFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DeliveryApi a() {
        return provide();
    }

    public DeliveryApi provide() {
        return b.a.d_2.a(module.provideDataRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<DeliveryApi> create(AppModule module) {
        return new DataRepositoryFactory(module);
    }
}
