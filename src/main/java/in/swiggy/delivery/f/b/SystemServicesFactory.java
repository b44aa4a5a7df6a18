/*
 * Supplies a SystemServices object that AppModule.provideSystemServices constructs from the
 * Context provider's value.
 */
package in.swiggy.delivery.f.b;

import android.content.Context;

import in.swiggy.delivery.data.pojo.SystemServices;

public final class SystemServicesFactory implements dagger.internal.Factory<SystemServices> {
    private final AppModule module;

    private final javax.inject.Provider<Context> contextProvider;

    public SystemServicesFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SystemServices get() {
        return provide();
    }

    /**
     * Consumed by the view model, service, NetworkStatusReceiver and SyncManager injectors. A new
     * SystemServices is built per call, so the component's DoubleCheck wrapper is what makes them
     * share one. A null result throws NullPointerException.
     */
    public SystemServices provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideSystemServices(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<SystemServices> create(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return new SystemServicesFactory(module, contextProvider);
    }
}
