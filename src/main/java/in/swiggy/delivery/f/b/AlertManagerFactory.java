/*
 * Supplies a SyncManager by passing the provider's Context to AppModule.provideAlertManager, which
 * constructs a new one per call. get forwards to provide, and the component's DoubleCheck wrapper
 * keeps one instance.
 */
package in.swiggy.delivery.f.b;

import android.content.Context;

import in.swiggy.delivery.sync.SyncManager;

public final class AlertManagerFactory implements dagger.internal.Factory<SyncManager> {
    private final AppModule module;

    private final javax.inject.Provider<Context> contextProvider;

    public AlertManagerFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SyncManager get() {
        return provide();
    }

    public SyncManager provide() {
        // A null from the module becomes a NullPointerException carrying this message. Only the
        // NetworkStatusReceiver injector receives the result.
        return dagger.internal.Preconditions.checkNotNull(module.provideAlertManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<SyncManager> create(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return new AlertManagerFactory(module, contextProvider);
    }
}
