/*
 * Supplies the default SharedPreferences for the Context from its provider, through
 * AppModule.provideSharedPreferences.
 */
package in.swiggy.delivery.f.b;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements dagger.internal.Factory<SharedPreferences> {
    private final AppModule module;

    private final javax.inject.Provider<Context> contextProvider;

    public SharedPreferencesFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        return provide();
    }

    /**
     * Both DeliveryBoyFactory and SettingsFactory depend on this result, which is why the
     * component assigns this provider before theirs. A null from the module throws
     * NullPointerException with the given message.
     */
    public SharedPreferences provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideSharedPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<SharedPreferences> create(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }
}
