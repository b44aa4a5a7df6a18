/*
 * Checks that a config value changed on the server reaches the app's preferences with a later
 * batch. The test signs a partner in from the launcher, waits for the stored batch, runs the
 * started NetworkListenerService and reads orderDelayInMinutes. It then changes that value on the
 * server and sends a connectivity broadcast, waiting until the pref shows the new value.
 */
package in.swiggy.delivery.services;

import static in.swiggy.delivery.SignedInPartner.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import backend.Backend;
import backend.Configs;
import com.google.gson.JsonPrimitive;
import in.swiggy.delivery.DeviceHost;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.view.activities.OrdersActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A config changed on the server reaches the app with the next batch, which says it changed. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRefreshTest {

  /**
   * JUnit makes a new instance for each test, so these fields are built fresh for every test.
   */
  private final Backend backend = Backend.startForApp();
  private final Context app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

  @Test
  public void theNextBatchAfterAChangeRefreshesTheConfig() throws InterruptedException {
    Robolectric.buildActivity(OrdersActivity.class, SignedInPartner.signInFromLauncher("1004")).setup();
    // The batch pref is non-empty once the first batch has been stored.
    await(() -> !prefs.getString("deliveryBatch", "").isEmpty());
    DeviceHost.runStartedServices(NetworkListenerService.class);
    // The 0 default makes a missing key fail the check against the server's starting value of 15.
    assertEquals(15, prefs.getInt("orderDelayInMinutes", 0));

    // The change is made only on the server; the app sees it only when a later batch says the
    // config changed.
    Configs.set(backend, "1004", "orderDelayInMinutes", new JsonPrimitive(30));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network is back: a batch is asked for
    await(() -> prefs.getInt("orderDelayInMinutes", 0) == 30);
  }
}
