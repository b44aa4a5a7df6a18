package in.swiggy.delivery.f.b;

import in.swiggy.delivery.background.executor.AppExecutors;

/**
 * Supplies AppExecutors. Every call asks the module again, and the module builds a new
 * AppExecutors each time.
 */
public final class BackgroundManagerFactory implements b.a.b_2<AppExecutors> {
  private final AppModule module;

  public BackgroundManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppExecutors a() {
    return provide();
  }

  public AppExecutors provide() {
    return b.a.d_2.a(module.provideBackgroundManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<AppExecutors> create(AppModule module) {
    return new BackgroundManagerFactory(module);
  }
}
