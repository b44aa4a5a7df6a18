package in.swiggy.delivery.view.fragments;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.LiveOrder.ID;
import static in.swiggy.delivery.LiveOrder.awaitStatus;
import static in.swiggy.delivery.LiveOrder.confirm;
import static in.swiggy.delivery.SignedInPartner.tap;
import static in.swiggy.delivery.SignedInPartner.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;
import in.swiggy.delivery.DeviceHost;
import in.swiggy.delivery.LiveOrder;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.FeedbackActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import backend.Backend;
import backend.Orders;
import backend.Pickup;
import in.swiggy.delivery.services.TimerService;
import in.swiggy.delivery.view.activities.OrdersActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The pickup of a new-flow order from its task card: arrived, bill, picked up, the wait timer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the task cards above the home screen's heatmap card
public class OrderPickUpTest {

  private final Backend backend = Backend.startForApp();

  /**
   * With the geofence on, Arrived from 5 km away is blocked as a breach; from the restaurant,
   * Arrived and Confirm mark the order arrived and show the bill step.
   */
  @Test
  public void arrivedAtTheRestaurantWithinItsFence() throws InterruptedException {
    OrdersActivity home = LiveOrder.accepted(backend);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
    // as the config and the location updates leave them: the last fix is the sign-in's, 12.931,77.622
    prefs.edit().putString("geoFenceEnabled", "1").putLong("lastLocationTime", System.currentTimeMillis() / 1000).commit();
    tap(home, "PICK UP #0001");
    tap(home, "Arrived");
    assertEquals("Geo-fence Breached", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
    tap(home, "OK");
    prefs.edit().putString("dbLat", "12.9757").putString("dbLong", "77.6051").commit();
    tap(home, "Arrived");
    assertEquals("Are you sure you arrived at the restaurant ?", confirm());
    awaitStatus(backend, "arrived");
    tap(home, "Enter bill");
  }

  /**
   * Food prepared at the restaurant (the food_prepared push, its title the order id) on the plain home,
   * after the batch came again with the arrival: the order shown says the food is ready.
   */
  @Test
  public void foodPreparedPushShowsTheFoodIsReady() throws InterruptedException {
    OrdersActivity home = LiveOrder.arrived(backend);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
    String batch = prefs.getString("deliveryBatch", "");
    DeviceHost.push(Collections.singletonMap("action", "update_batch"));
    await(() -> !batch.equals(prefs.getString("deliveryBatch", "")));
    assertNull(SignedInPartner.shown(home, "Food is ready"));
    DeviceHost.push(Map.of("action", "food_prepared", "title", ID));
    await(() -> SignedInPartner.shown(home, "Food is ready") != null);
  }

  /**
   * A refused update: the order moved on the server meanwhile (arrived by backup SMS), so the
   * app's "arrived" does not follow its status; the server keeps it and the app keeps the order
   * as it was, on the arrive step.
   */
  @Test
  public void updateNotFollowingTheServersStatusIsRefused() throws Exception {
    OrdersActivity home = LiveOrder.accepted(backend);
    tap(home, "PICK UP #0001");
    HttpURLConnection other = (HttpURLConnection) new URL(backend.getBaseUrl() + "api/delivery_boy/status_update").openConnection();
    other.setRequestProperty("Authorization", PreferenceManager.getDefaultSharedPreferences(home).getString("authorizationHeaders", ""));
    other.setDoOutput(true);
    other.getOutputStream().write(("status=arrived&order_id=" + ID).getBytes(StandardCharsets.UTF_8));
    assertEquals(200, other.getResponseCode());
    tap(home, "Arrived");
    confirm();
    await(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("arrived", Orders.of(backend.getState()).statusOf(ID));
    assertNotNull(withText(home.getWindow().getDecorView(), "Arrived"));
    assertNull(withText(home.getWindow().getDecorView(), "Enter bill"));
  }

  /**
   * The bill entered twice is checked by the server; Picked up then sends it with the
   * pickup and opens the restaurant's rating.
   */
  @Test
  public void checkedBillThenPickedUp() throws InterruptedException {
    Intent feedback = shadowOf(LiveOrder.pickedUp(backend)).getNextStartedActivity();
    assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
    assertEquals(ID, feedback.getStringExtra("orderId"));
    assertTrue(feedback.getBooleanExtra("isRestaurantRating", false));
  }

  /**
   * A bill the server does not match blocks the pickup for the vendor's
   * wait (TimerService); then the bill photo is taken and uploaded before the pickup.
   */
  @Test
  public void mismatchWaitsThenBillPhotoIsUploaded() throws Exception {
    // what a device does with the app's service: creates it for the bind and runs the start it is given
    Application app = RuntimeEnvironment.getApplication();
    TimerService timer = Robolectric.buildService(TimerService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, TimerService.class),
        new ComponentName(app, TimerService.class), timer.onBind(null));
    OrdersActivity home = LiveOrder.arrived(backend);
    // the app has the mismatch answer: the pickup blocked for the vendor's wait (status 6)
    LiveOrder.enterBill(backend, home, 300, 6);
    Pickup pickup = Pickup.of(backend.getState());
    Intent start;
    do {
      start = shadowOf(app).getNextStartedService();
    } while (!TimerService.class.getName().equals(start.getComponent().getClassName()));
    timer.onStartCommand(start, 0, 1);
    // the vendor's wait is two minutes: a second in, it counts down; at its end the pickup is acknowledged
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertNotNull(SignedInPartner.shown(home, "1:59 left"));
    ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
    await(() -> pickup.isPickupAcknowledged(ID));
    tap(home, "Picked up");
    tap(home, "Upload bill");
    Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
    Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    assertEquals("content://in.swiggy.delivery.provider/external_files/Pictures/Order%20Bills/BILL_ORDER_" + ID + ".jpg", uri.toString());
    try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), uri.getPath().substring(16)))) {
      photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
    assertEquals("Bill Image Saved", ShadowToast.getTextOfLatestToast());
    await(() -> pickup.photoOf(ID) != null);
    assertTrue(pickup.photoOf(ID).length > 100);
    tap(home, "Picked up");
    confirm();
    awaitStatus(backend, "pickedup");
  }
}
