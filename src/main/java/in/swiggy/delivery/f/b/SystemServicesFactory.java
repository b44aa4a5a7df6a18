package in.swiggy.delivery.f.b;

import android.content.Context;

import in.swiggy.delivery.data.pojo.SystemServices;

/**
 * Supplies SystemServices built from the Context given by contextProvider.
 */
public final class SystemServicesFactory implements b.a.b_2<SystemServices> {
    private final AppModule module;

    private final javax.a.a_2<Context> contextProvider;

    public SystemServicesFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SystemServices a() {
        return provide();
    }

    /**
     * Each call reads contextProvider and builds a new SystemServices.
     */
    public SystemServices provide() {
        return b.a.d_2.a(module.provideSystemServices(contextProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<SystemServices> create(AppModule module, javax.a.a_2<Context> contextProvider) {
        return new SystemServicesFactory(module, contextProvider);
    }
}
