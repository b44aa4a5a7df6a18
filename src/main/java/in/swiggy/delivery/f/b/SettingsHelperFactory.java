package in.swiggy.delivery.f.b;

import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.models.StatusTemplates;

/**
 * Supplies StatusTemplates built from Settings.
 */
public final class SettingsHelperFactory implements b.a.b_2<StatusTemplates> {
    private final AppModule module;

    private final javax.a.a_2<Settings> settingsProvider;

    public SettingsHelperFactory(AppModule module, javax.a.a_2<Settings> settingsProvider) {
        assert module != null;
        this.module = module;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public StatusTemplates a() {
        return provide();
    }

    /**
     * Reads settingsProvider on each call, and the module wraps the result in a new
     * StatusTemplates.
     */
    public StatusTemplates provide() {
        return b.a.d_2.a(module.provideSettingsHelper(settingsProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<StatusTemplates> create(AppModule module, javax.a.a_2<Settings> settingsProvider) {
        return new SettingsHelperFactory(module, settingsProvider);
    }
}
