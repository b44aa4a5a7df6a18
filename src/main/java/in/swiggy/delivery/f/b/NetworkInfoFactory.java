/*
 * Supplies an OrderStatusTracker built from the Context provider's value through
 * AppModule.provideNetworkInfo.
 */
package in.swiggy.delivery.f.b;

import android.content.Context;

import in.swiggy.delivery.util.OrderStatusTracker;

public final class NetworkInfoFactory implements dagger.internal.Factory<OrderStatusTracker> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public NetworkInfoFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderStatusTracker get() {
    return provide();
  }

  /**
   * The Context is fetched on every call. Because the component passes a DoubleCheck-wrapped
   * context provider, it is the same application object each time. A null tracker throws
   * NullPointerException.
   */
  public OrderStatusTracker provide() {
    return dagger.internal.Preconditions.checkNotNull(module.provideNetworkInfo(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<OrderStatusTracker> create(AppModule module, javax.inject.Provider<Context> contextProvider) {
    return new NetworkInfoFactory(module, contextProvider);
  }
}
