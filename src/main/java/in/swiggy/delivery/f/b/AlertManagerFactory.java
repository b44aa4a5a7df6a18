package in.swiggy.delivery.f.b;

import android.content.Context;

import in.swiggy.delivery.sync.SyncManager;

/**
 * Supplies SyncManager built from the Context given by contextProvider.
 */
public final class AlertManagerFactory implements b.a.b_2<SyncManager> {
    private final AppModule module;

    private final javax.a.a_2<Context> contextProvider;

    public AlertManagerFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SyncManager a() {
        return provide();
    }

    /**
     * Each call builds a new SyncManager. In DaggerAppComponent, only the NetworkStatusReceiver
     * injector reads it.
     */
    public SyncManager provide() {
        return b.a.d_2.a(module.provideAlertManager(contextProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<SyncManager> create(AppModule module, javax.a.a_2<Context> contextProvider) {
        return new AlertManagerFactory(module, contextProvider);
    }
}
