/*
 * Supplies AppExecutors from AppModule.provideBackgroundManager, which needs no other provider and
 * returns a new AppExecutors on every call. DatabaseFactory shares one only through the
 * component's DoubleCheck wrapper.
 */
package in.swiggy.delivery.f.b;

import in.swiggy.delivery.background.executor.AppExecutors;

public final class BackgroundManagerFactory implements dagger.internal.Factory<AppExecutors> {
  private final AppModule module;

  public BackgroundManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppExecutors get() {
    return provide();
  }

  public AppExecutors provide() {
    return dagger.internal.Preconditions.checkNotNull(module.provideBackgroundManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<AppExecutors> create(AppModule module) {
    return new BackgroundManagerFactory(module);
  }
}
