/*
 * Supplies a DeliveryBoy from DeliveryBoyModule rather than AppModule, reading the
 * SharedPreferences from its provider. The component passes the module that Builder.build created
 * as a default.
 */
package in.swiggy.delivery.f.b;

import android.content.SharedPreferences;

import in.swiggy.delivery.data.pojo.DeliveryBoy;

public final class DeliveryBoyFactory implements dagger.internal.Factory<DeliveryBoy> {
    private final DeliveryBoyModule deliveryBoyModule;

    private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

    public DeliveryBoyFactory(
            DeliveryBoyModule deliveryBoyModule, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        assert deliveryBoyModule != null;
        this.deliveryBoyModule = deliveryBoyModule;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public DeliveryBoy get() {
        return provide();
    }

    /**
     * provideDeliveryBoy is package-private; this call can reach it because both classes are in
     * the f.b package. A null result throws NullPointerException with the given message.
     */
    public DeliveryBoy provide() {
        return dagger.internal.Preconditions.checkNotNull(deliveryBoyModule.provideDeliveryBoy(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<DeliveryBoy> create(
            DeliveryBoyModule deliveryBoyModule, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        return new DeliveryBoyFactory(deliveryBoyModule, sharedPreferencesProvider);
    }
}
