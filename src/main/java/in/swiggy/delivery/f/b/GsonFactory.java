/*
 * Supplies Gson from AppModule.provideGson, which builds a default new Gson() on each call.
 * ConfigFactory and the BaseService and SyncManager injectors share one instance only because the
 * component wraps this factory in DoubleCheck.
 */
package in.swiggy.delivery.f.b;

import com.google.gson.Gson;

public final class GsonFactory implements dagger.internal.Factory<Gson> {
    private final AppModule module;

    public GsonFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public Gson provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<Gson> create(AppModule module) {
        return new GsonFactory(module);
    }

    @Override
    public Gson get() {
        return provide();
    }
}
