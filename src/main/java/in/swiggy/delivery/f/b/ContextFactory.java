package in.swiggy.delivery.f.b;

import android.content.Context;

/**
 * Hands out the Context from AppModule.provideContext. The message passed with it states that this
 * method must not return null.
 */
public final class ContextFactory implements b.a.b_2<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public Context provide() {
        return b.a.d_2.a(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<Context> create(AppModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context a() {
        return provide();
    }
}
