package in.swiggy.delivery.f.b;

import android.content.SharedPreferences;

import in.swiggy.delivery.data.pojo.DeliveryBoy;

/**
 * Supplies DeliveryBoy from DeliveryBoyModule, not AppModule. The component always passes the
 * default module instance.
 */
public final class DeliveryBoyFactory implements b.a.b_2<DeliveryBoy> {
    private final DeliveryBoyModule deliveryBoyModule;

    private final javax.a.a_2<SharedPreferences> sharedPreferencesProvider;

    public DeliveryBoyFactory(
            DeliveryBoyModule deliveryBoyModule, javax.a.a_2<SharedPreferences> sharedPreferencesProvider) {
        assert deliveryBoyModule != null;
        this.deliveryBoyModule = deliveryBoyModule;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public DeliveryBoy a() {
        return provide();
    }

    /**
     * Each call reads the preferences provider and builds a new DeliveryBoy on them.
     */
    public DeliveryBoy provide() {
        return b.a.d_2.a(deliveryBoyModule.provideDeliveryBoy(sharedPreferencesProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b.a.b_2<DeliveryBoy> create(
            DeliveryBoyModule deliveryBoyModule, javax.a.a_2<SharedPreferences> sharedPreferencesProvider) {
        return new DeliveryBoyFactory(deliveryBoyModule, sharedPreferencesProvider);
    }
}
