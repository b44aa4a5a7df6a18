package in.swiggy.delivery.f.b;

import android.content.SharedPreferences;

import in.swiggy.delivery.data.pojo.Settings;

/**
 * Supplies Settings built on the SharedPreferences from sharedPreferencesProvider.
 */
public final class SettingsFactory implements b.a.b_2<Settings> {
    private final AppModule module;

    private final javax.a.a_2<SharedPreferences> sharedPreferencesProvider;

    public SettingsFactory(AppModule module, javax.a.a_2<SharedPreferences> sharedPreferencesProvider) {
        assert module != null;
        this.module = module;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public Settings a() {
        return provide();
    }

    /**
     * Each call reads the preferences provider and builds a new Settings. DeliveryBoy is built on
     * the same preferences.
     */
    public Settings provide() {
        return b.a.d_2.a(module.provideSettings(sharedPreferencesProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<Settings> create(AppModule module, javax.a.a_2<SharedPreferences> sharedPreferencesProvider) {
        return new SettingsFactory(module, sharedPreferencesProvider);
    }
}
