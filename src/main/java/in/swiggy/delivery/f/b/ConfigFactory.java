package in.swiggy.delivery.f.b;

import com.google.gson.Gson;

import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.batch.DeliveryBatchCache;

/**
 * Supplies DeliveryBatchCache built from Gson and Settings.
 */
public final class ConfigFactory implements b.a.b_2<DeliveryBatchCache> {
    private final AppModule module;

    private final javax.a.a_2<Gson> gsonProvider;

    private final javax.a.a_2<Settings> settingsProvider;

    /**
     * The asserts run only when assertions are enabled. Otherwise a null argument is stored and
     * fails later in provide with NullPointerException.
     */
    public ConfigFactory(AppModule module, javax.a.a_2<Gson> gsonProvider, javax.a.a_2<Settings> settingsProvider) {
        assert module != null;
        this.module = module;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public DeliveryBatchCache a() {
        return provide();
    }

    /**
     * Both providers are read on every call, in the order provideConfig takes them: Gson first,
     * then Settings.
     */
    public DeliveryBatchCache provide() {
        return b.a.d_2.a(module.provideConfig(gsonProvider.a(), settingsProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<DeliveryBatchCache> create(
            AppModule module, javax.a.a_2<Gson> gsonProvider, javax.a.a_2<Settings> settingsProvider) {
        return new ConfigFactory(module, gsonProvider, settingsProvider);
    }
}
