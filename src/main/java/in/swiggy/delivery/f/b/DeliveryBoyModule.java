/*
 * Wraps the given SharedPreferences in a new DeliveryBoy on each call, reached through
 * DeliveryBoyFactory.
 */
package in.swiggy.delivery.f.b;

import android.content.SharedPreferences;

import in.swiggy.delivery.data.pojo.DeliveryBoy;

public class DeliveryBoyModule {
    DeliveryBoy provideDeliveryBoy(SharedPreferences sharedPreferences) {
        return new DeliveryBoy(sharedPreferences);
    }
}
