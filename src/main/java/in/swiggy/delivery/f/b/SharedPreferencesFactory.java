package in.swiggy.delivery.f.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Supplies the default SharedPreferences for the Context given by contextProvider.
 */
public final class SharedPreferencesFactory implements b.a.b_2<SharedPreferences> {
    private final AppModule module;

    private final javax.a.a_2<Context> contextProvider;

    public SharedPreferencesFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences a() {
        return provide();
    }

    /**
     * Context is read on each call. The preferences come from
     * PreferenceManager.getDefaultSharedPreferences, so every caller shares the same file.
     */
    public SharedPreferences provide() {
        return b.a.d_2.a(module.provideSharedPreferences(contextProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<SharedPreferences> create(AppModule module, javax.a.a_2<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }
}
