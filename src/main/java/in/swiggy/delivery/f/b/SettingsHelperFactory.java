/*
 * Supplies StatusTemplates built by AppModule.provideSettingsHelper from the Settings object its
 * provider returns.
 */
package in.swiggy.delivery.f.b;

import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.models.StatusTemplates;

public final class SettingsHelperFactory implements dagger.internal.Factory<StatusTemplates> {
    private final AppModule module;

    private final javax.inject.Provider<Settings> settingsProvider;

    public SettingsHelperFactory(AppModule module, javax.inject.Provider<Settings> settingsProvider) {
        assert module != null;
        this.module = module;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public StatusTemplates get() {
        return provide();
    }

    /**
     * Nothing here caches: each call asks the module for a new StatusTemplates, and sharing comes
     * from the component's DoubleCheck wrapper. The Settings passed in is the component-wide
     * instance, so StatusTemplates and the injected classes read the same Settings.
     */
    public StatusTemplates provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideSettingsHelper(settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<StatusTemplates> create(AppModule module, javax.inject.Provider<Settings> settingsProvider) {
        return new SettingsHelperFactory(module, settingsProvider);
    }
}
