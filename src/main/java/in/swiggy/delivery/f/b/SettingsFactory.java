/*
 * Supplies Settings by wrapping the SharedPreferences from its provider through
 * AppModule.provideSettings.
 */
package in.swiggy.delivery.f.b;

import android.content.SharedPreferences;

import in.swiggy.delivery.data.pojo.Settings;

public final class SettingsFactory implements dagger.internal.Factory<Settings> {
    private final AppModule module;

    private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

    public SettingsFactory(AppModule module, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        assert module != null;
        this.module = module;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public Settings get() {
        return provide();
    }

    /**
     * Its result is an input to SettingsHelperFactory and ConfigFactory. With the DoubleCheck
     * wrapper, they and the injected classes all see one Settings object. A null result throws
     * NullPointerException.
     */
    public Settings provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideSettings(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<Settings> create(AppModule module, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        return new SettingsFactory(module, sharedPreferencesProvider);
    }
}
