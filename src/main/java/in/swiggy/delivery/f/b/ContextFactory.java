/*
 * Supplies the application Context from AppModule.provideContext, rejecting null with a
 * NullPointerException. It is the root provider that SharedPreferences, SystemServices and several
 * utility factories draw from.
 */
package in.swiggy.delivery.f.b;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public Context provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<Context> create(AppModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        return provide();
    }
}
