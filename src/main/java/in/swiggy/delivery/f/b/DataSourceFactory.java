package in.swiggy.delivery.f.b;

import in.swiggy.delivery.data.network.api.KioskApi;

/**
 * Supplies KioskApi. It needs no providers because the module fetches it from
 * KioskServiceProvider.
 */
public final class DataSourceFactory implements b.a.b_2<KioskApi> {
    private final AppModule module;

    public DataSourceFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public KioskApi a() {
        return provide();
    }

    public KioskApi provide() {
        return b.a.d_2.a(module.provideDataSource(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<KioskApi> create(AppModule module) {
        return new DataSourceFactory(module);
    }
}
