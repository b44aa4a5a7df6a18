/*
 * Supplies an AnalyticsTracker through AppModule.provideNetworkMonitor, which calls
 * AnalyticsTracker.getInstance with the Context from the provider.
 */
package in.swiggy.delivery.f.b;

import android.content.Context;

import in.swiggy.delivery.util.AnalyticsTracker;

public final class NetworkMonitorFactory implements dagger.internal.Factory<AnalyticsTracker> {
    private final AppModule module;

    private final javax.inject.Provider<Context> contextProvider;

    public NetworkMonitorFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public AnalyticsTracker get() {
        return provide();
    }

    /**
     * The view model, activity, fragment, service and RequestContextImpl injectors all share the
     * wrapped provider of this factory. A null from getInstance is turned into a
     * NullPointerException here.
     */
    public AnalyticsTracker provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideNetworkMonitor(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<AnalyticsTracker> create(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return new NetworkMonitorFactory(module, contextProvider);
    }
}
