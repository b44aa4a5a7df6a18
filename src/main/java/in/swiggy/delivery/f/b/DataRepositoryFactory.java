/*
 * Supplies the DeliveryApi returned by AppModule.provideDataRepository and needs no upstream
 * provider. provide repeats the module call on each use; the component's DoubleCheck wrapper is
 * what keeps a single instance.
 */
package in.swiggy.delivery.f.b;

import in.swiggy.delivery.data.network.api.DeliveryApi;

public final class DataRepositoryFactory implements dagger.internal.Factory<DeliveryApi> {
    private final AppModule module;

    public DataRepositoryFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DeliveryApi get() {
        return provide();
    }

    public DeliveryApi provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideDataRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<DeliveryApi> create(AppModule module) {
        return new DataRepositoryFactory(module);
    }
}
