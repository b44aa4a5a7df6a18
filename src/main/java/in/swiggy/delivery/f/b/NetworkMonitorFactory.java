package in.swiggy.delivery.f.b;

import android.content.Context;

import in.swiggy.delivery.util.AnalyticsTracker;

/**
 * Supplies AnalyticsTracker for the Context given by contextProvider.
 */
public final class NetworkMonitorFactory implements b.a.b_2<AnalyticsTracker> {
    private final AppModule module;

    private final javax.a.a_2<Context> contextProvider;

    public NetworkMonitorFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public AnalyticsTracker a() {
        return provide();
    }

    /**
     * The module returns AnalyticsTracker.getInstance rather than a new object, so repeated calls
     * may give the same tracker.
     */
    public AnalyticsTracker provide() {
        return b.a.d_2.a(module.provideNetworkMonitor(contextProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<AnalyticsTracker> create(AppModule module, javax.a.a_2<Context> contextProvider) {
        return new NetworkMonitorFactory(module, contextProvider);
    }
}
