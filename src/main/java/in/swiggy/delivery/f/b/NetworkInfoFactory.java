package in.swiggy.delivery.f.b;

import android.content.Context;

import in.swiggy.delivery.util.OrderStatusTracker;

/**
 * Supplies OrderStatusTracker built from the Context given by contextProvider.
 */
public final class NetworkInfoFactory implements b.a.b_2<OrderStatusTracker> {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  public NetworkInfoFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderStatusTracker a() {
    return provide();
  }

  /**
   * Each call builds a new OrderStatusTracker. This class keeps none.
   */
  public OrderStatusTracker provide() {
    return b.a.d_2.a(module.provideNetworkInfo(contextProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<OrderStatusTracker> create(AppModule module, javax.a.a_2<Context> contextProvider) {
    return new NetworkInfoFactory(module, contextProvider);
  }
}
