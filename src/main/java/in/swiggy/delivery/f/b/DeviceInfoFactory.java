package in.swiggy.delivery.f.b;

import android.content.Context;

import in.swiggy.delivery.util.BillPhotoManager;

/**
 * Supplies BillPhotoManager built from the Context given by contextProvider.
 */
public final class DeviceInfoFactory implements b.a.b_2<BillPhotoManager> {
    private final AppModule module;

    private final javax.a.a_2<Context> contextProvider;

    public DeviceInfoFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public BillPhotoManager a() {
        return provide();
    }

    /**
     * Each call reads contextProvider and builds a new BillPhotoManager. This class stores no
     * instance.
     */
    public BillPhotoManager provide() {
        return b.a.d_2.a(module.provideDeviceInfo(contextProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<BillPhotoManager> create(AppModule module, javax.a.a_2<Context> contextProvider) {
        return new DeviceInfoFactory(module, contextProvider);
    }
}
