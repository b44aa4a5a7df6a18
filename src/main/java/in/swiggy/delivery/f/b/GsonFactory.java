package in.swiggy.delivery.f.b;

import com.google.gson.Gson;

/**
 * Supplies Gson. The module builds a new default Gson on every call.
 */
public final class GsonFactory implements b.a.b_2<Gson> {
    private final AppModule module;

    public GsonFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public Gson provide() {
        return b.a.d_2.a(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<Gson> create(AppModule module) {
        return new GsonFactory(module);
    }

    @Override
    public Gson a() {
        return provide();
    }
}
