/*
 * Supplies a BillPhotoManager built by AppModule.provideDeviceInfo from the Context that its
 * provider returns.
 */
package in.swiggy.delivery.f.b;

import android.content.Context;

import in.swiggy.delivery.util.BillPhotoManager;

public final class DeviceInfoFactory implements dagger.internal.Factory<BillPhotoManager> {
    private final AppModule module;

    private final javax.inject.Provider<Context> contextProvider;

    public DeviceInfoFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public BillPhotoManager get() {
        return provide();
    }

    /**
     * Each call builds a new BillPhotoManager through the module. The component wraps this factory
     * in DoubleCheck, so injected objects share the first one. A null from the module raises
     * NullPointerException.
     */
    public BillPhotoManager provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideDeviceInfo(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<BillPhotoManager> create(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return new DeviceInfoFactory(module, contextProvider);
    }
}
