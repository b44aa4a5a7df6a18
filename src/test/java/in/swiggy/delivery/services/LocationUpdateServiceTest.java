package in.swiggy.delivery.services;

import static in.swiggy.delivery.SignedInPartner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import backend.Backend;
import backend.Locations;
import in.swiggy.delivery.DeviceHost;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The location service on duty, fake GPS and its restart, started from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateServiceTest {

  private final Backend backend = Backend.startForApp();
  private final Context app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

  private BatchOrderActivity home() throws InterruptedException {
    BatchOrderActivity home = Robolectric.buildActivity(BatchOrderActivity.class,
        SignedInPartner.signInFromLauncher("1004")).setup().get();
    await(() -> !prefs.getString("deliveryBatch", "").isEmpty());
    assertTrue(DeviceHost.runStartedServices(LocationUpdateService.class).containsKey(LocationUpdateService.class.getName()));
    return home;
  }

  /** Fixes are posted when the partner moved past the threshold; the server and the app count the distance. */
  @Test
  public void fixesArePostedAndTheDistanceCounted() throws InterruptedException {
    home();
    Locations locations = Locations.of(backend.getState());
    DeviceHost.fix(12.9310, 77.6220, 20, false);
    await(() -> locations.trackOf("1004").size() == 1);
    DeviceHost.fix(12.93105, 77.6220, 20, false); // about 6 m: not posted
    DeviceHost.fix(12.9320, 77.6220, 20, false); // about 111 m from the last point posted
    await(() -> locations.trackOf("1004").size() == 2);
    assertEquals(111, locations.metresOf("1004"), 1);
    assertEquals("12.932", prefs.getString("dbLat", ""));
  }

  /**
   * With an order confirmed and no status update for over 15 minutes, the fixes of the
   * force-update interval (here 1 minute: 6 fixes of 10 s) are followed by the bad-move alert, once.
   */
  @Test
  public void aLongStillConfirmedOrderWarnsOfABadMove() throws InterruptedException {
    prefs.edit().putInt("location_force_update_interval", 1).commit();
    BatchOrderActivity home = home();
    DeliveryOrder order = home.getDeliveryOrder("74000001");
    Robolectric.buildActivity(OrderActionActivity.class, new Intent(app, OrderActionActivity.class)
        .putExtra("Delivery_Order", order)).setup().get().updateOrderStatus(order, "confirmed", false, "", "");
    await(() -> prefs.getString("deliveryBatch", "").contains("\"confirmed\""));
    long quarterHourAgo = System.currentTimeMillis() - 16 * 60_000L;
    prefs.edit().putLong("LAST_MOVE_ALERT_TIME", quarterHourAgo).commit();
    for (int i = 0; i < 6; i++) {
      DeviceHost.fix(12.9310, 77.6220, 500, false); // too inaccurate to post
    }
    assertEquals(quarterHourAgo, prefs.getLong("LAST_MOVE_ALERT_TIME", 0));
    DeviceHost.fix(12.9310, 77.6220, 500, false);
    long alerted = prefs.getLong("LAST_MOVE_ALERT_TIME", 0);
    assertTrue(alerted > quarterHourAgo);
    DeviceHost.fix(12.9310, 77.6220, 500, false);
    assertEquals(alerted, prefs.getLong("LAST_MOVE_ALERT_TIME", 0));
  }

  /** A fix from a mock provider makes the screen warn and reopen the home screen. */
  @Test
  public void fakeGpsIsBlocked() throws InterruptedException {
    BatchOrderActivity home = home();
    DeviceHost.fix(12.9310, 77.6220, 20, true);
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You are using Fake GPS app."));
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals("ACTION_FAKE_GPS_DETECTED", next.getStringExtra("DEEP_LINK_DATA"));
  }

  /** The service asks for its restart when it ends while signed in; the receiver starts it on duty only. */
  @Test
  public void theServiceIsRestartedWhileOnDuty() throws InterruptedException {
    home();
    app.stopService(new Intent(app, LocationUpdateService.class));
    assertTrue(DeviceHost.runStartedServices(LocationUpdateService.class).containsKey(LocationUpdateService.class.getName()));
    // Robolectric hands any broadcast to the manifest's receivers; a device hands an implicit one
    // (no package or component) to them only below target 26
    Intent restart = shadowOf((Application) app).getBroadcastIntents().stream()
        .filter(sent -> "Location_Service_Restart".equals(sent.getAction())).findFirst().get();
    assertTrue(restart.getPackage() != null || app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
    prefs.edit().putBoolean("isOnDuty", false).commit();
    app.stopService(new Intent(app, LocationUpdateService.class));
    assertTrue(DeviceHost.runStartedServices(LocationUpdateService.class).isEmpty());
  }
}
