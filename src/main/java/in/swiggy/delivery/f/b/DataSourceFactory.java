/*
 * Supplies the KioskApi from AppModule.provideDataSource, with no inputs. A null from the module
 * throws NullPointerException in provide, and get simply forwards to provide.
 */
package in.swiggy.delivery.f.b;

import in.swiggy.delivery.data.network.api.KioskApi;

public final class DataSourceFactory implements dagger.internal.Factory<KioskApi> {
    private final AppModule module;

    public DataSourceFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public KioskApi get() {
        return provide();
    }

    public KioskApi provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideDataSource(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<KioskApi> create(AppModule module) {
        return new DataSourceFactory(module);
    }
}
