/*
 * Supplies a DeliveryBatchCache by fetching Gson and Settings from their providers and passing
 * both to AppModule.provideConfig. get and provide are the same call, and create is how the
 * component builds this factory.
 */
package in.swiggy.delivery.f.b;

import com.google.gson.Gson;

import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.batch.DeliveryBatchCache;

public final class ConfigFactory implements dagger.internal.Factory<DeliveryBatchCache> {
    private final AppModule module;

    private final javax.inject.Provider<Gson> gsonProvider;

    private final javax.inject.Provider<Settings> settingsProvider;

    /**
     * The asserts only run when Java assertions are enabled. Otherwise a null provider is stored
     * and fails later in provide with a NullPointerException.
     */
    public ConfigFactory(AppModule module, javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<Settings> settingsProvider) {
        assert module != null;
        this.module = module;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public DeliveryBatchCache get() {
        return provide();
    }

    public DeliveryBatchCache provide() {
        // Gson is fetched before Settings, following Java's left-to-right argument evaluation. A
        // null result from the module throws NullPointerException carrying this message.
        return dagger.internal.Preconditions.checkNotNull(module.provideConfig(gsonProvider.get(), settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<DeliveryBatchCache> create(
            AppModule module, javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<Settings> settingsProvider) {
        return new ConfigFactory(module, gsonProvider, settingsProvider);
    }
}
