package in.swiggy.delivery.view.fragments;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import backend.Backend;
import backend.Calls;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import in.swiggy.delivery.DeviceHost;
import in.swiggy.delivery.GoogleMapsHost;
import in.swiggy.delivery.LiveOrder;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.activities.QrScanActivity;
import in.swiggy.delivery.databinding.OrderDataBindingBase;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The legacy order screen: from arrived to delivered with the bag QR; navigate, route map, call, call me. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

  private final Backend backend = Backend.startForApp();

  private OrderDataBindingBase order(OrderActionActivity action) {
    return DataBindingUtil.getBinding(action.findOrderFragment().getView());
  }

  private static void pick(int item) {
    AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
    picker.getListView().performItemClick(null, item, item);
    ShadowLooper.idleMainLooper();
  }

  /** Navigate on a confirmed order starts the maps app's navigation to the restaurant. */
  @Test
  public void navigateOpensNavigationToTheRestaurant() throws InterruptedException {
    OrderActionActivity action = LiveOrder.open("Hotel Saravana", "75000001");
    order(action).navigateButton.performClick();
    Intent navigation = shadowOf(action).getNextStartedActivity();
    assertEquals("google.navigation:q=12.9756,77.6050", navigation.getDataString());
    assertEquals("com.google.android.apps.maps", navigation.getPackage());
  }

  /** The map marks the partner and the restaurant and draws the stand-in's route between them. */
  @Test
  public void mapDrawsTheRouteToTheRestaurant() throws InterruptedException {
    LiveOrder.open("Hotel Saravana", "75000001");
    await(() -> !GoogleMapsHost.polylines().isEmpty());
    assertEquals(2, GoogleMapsHost.markers().size());
    LatLng corner = new LatLng(12.9756, 77.622);
    assertEquals(Arrays.asList(new LatLng(12.931, 77.622), corner, corner, new LatLng(12.9756, 77.605)),
        GoogleMapsHost.polylines().get(0).getPoints());
  }

  /** Call Customer with call masking: the number picked is bridged by the server; without it, also dialled. */
  @Test
  public void callCustomerIsBridgedByTheServer() throws InterruptedException {
    OrderActionActivity action = LiveOrder.open("Hotel Saravana", "75000001");
    tap(action, "Call Customer");
    pick(1);
    await(() -> !Calls.of(backend).bridged().isEmpty());
    assertEquals(Collections.singletonList("75000001: +910000001005 -> +919800000001 (Alternate number)"),
        Calls.of(backend).bridged());
    assertEquals(null, shadowOf(action).getNextStartedActivity());

    PreferenceManager.getDefaultSharedPreferences(action).edit().putInt("use_exotel", 0).apply();
    tap(action, "Call Customer");
    pick(0);
    Intent dial = shadowOf(action).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL + " tel:+919800000001", dial.getAction() + " " + dial.getDataString());
  }

  /** The menu's Help (without the assistance screen) offers the call-me reasons; the one picked asks for a call back, once per interval. */
  @Test
  public void callMeSendsTheReasonPickedOncePerInterval() throws InterruptedException {
    OrderActionActivity action = LiveOrder.open("Hotel Saravana", "75000001");
    tap(action, "Help");
    pick(1);
    await(() -> "Call me request success".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(Collections.singletonList("75000001: 1005 (Customer unreachable)"), Calls.of(backend).callBacks());
    tap(action, "Help");
    pick(0);
    assertEquals("Call me recently requested, Please try after sometime", ShadowToast.getTextOfLatestToast());
    assertEquals(1, Calls.of(backend).callBacks().size());
  }

  /** Once the legacy screen shows the step, taps the button beside it (its update button) and confirms; the confirmation's message. */
  private static String takeStep(Activity screen, String step) throws InterruptedException {
    await(() -> SignedInPartner.shown(screen, step) != null);
    ViewGroup row = (ViewGroup) SignedInPartner.shown(screen, step).getParent();
    View button = null;
    for (int i = 0; i < row.getChildCount(); i++) {
      button = row.getChildAt(i) instanceof ImageButton ? row.getChildAt(i) : button;
    }
    assertNotNull("no button beside " + step, button);
    tap(button);
    return LiveOrder.confirm();
  }

  /** Takes the photo the app asks the camera for (a plain JPEG where it says) and gives it back. */
  private static void photograph(Activity screen) throws Exception {
    Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
    Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), uri.getPath().substring(16)))) {
      Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
  }

  /**
   * From arrived to delivered on the legacy screen (1004's order at Bowl Company): the button beside
   * each step takes it: arrived; picked up with the bill and its photo; then, with the customer's
   * address to ride to, reached; delivered.
   */
  @Test
  @Config(qualifiers = "h1000dp") // the task cards above the home screen's heatmap card
  public void legacyOrderFromArrivedToDelivered() throws Exception {
    OrdersActivity home = LiveOrder.ordersHome();
    tap(home, "Bowl Company");
    tap(home, "Accept");
    LiveOrder.confirm();
    LiveOrder.awaitStatus(backend, "74000002", "confirmed");
    home.onBackPressed();
    tap(home, "Bowl Company");
    assertEquals("Are you sure you arrived at the restaurant ?", takeStep(home, "Arrived at Restaurant"));
    LiveOrder.awaitStatus(backend, "74000002", "arrived");
    tap(home.findViewById(R.id.itemPickedUp));
    assertEquals("Are you sure you picked-up the order ?", takeStep(home, "Order picked up"));
    LiveOrder.type("249", "249");
    tap(home, "Confirm");
    photograph(home);
    LiveOrder.awaitStatus(backend, "74000002", "pickedup"); // the screen closes to the task list
    tap(home, "DELIVER #0002");
    assertNotNull(SignedInPartner.shown(home, "9, Brigade Road, Bengaluru (Opposite the cinema)")); // where to ride now
    assertEquals("Are you sure you reached customer location ?", takeStep(home, "Reached Customer Location"));
    LiveOrder.awaitStatus(backend, "74000002", "reached");
    assertEquals("Are you sure you delivered the order ?", takeStep(home, "Order Delivered"));
    tap(home, "Confirm"); // the amount collected, as the order has it
    LiveOrder.awaitStatus(backend, "74000002", "delivered");
  }

  /** A batch poll the order service answers (FCM's update_batch makes it poll at once). */
  private static void poll(Activity screen) throws InterruptedException {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
    String batch = prefs.getString("deliveryBatch", "");
    DeviceHost.push(Collections.singletonMap("action", "update_batch"));
    await(() -> !batch.equals(prefs.getString("deliveryBatch", "")));
    ShadowLooper.idleMainLooper();
  }

  /** Across batch polls: the batch with the arrival rebuilds the order once; later ones leave it (and its dialogs) up. */
  @Test
  public void aStatusChangeRebuildsTheOrderOnce() throws Exception {
    OrderActionActivity action = LiveOrder.open("Hotel Saravana", "75000001");
    poll(action);
    takeStep(action, "Arrived at Restaurant");
    LiveOrder.awaitStatus(backend, "75000001", "arrived");
    poll(action);
    OrderFragment shown = action.findOrderFragment();
    action.syncWithBatch(); // as the next batch taken, or the screen started again after the bag scan, calls it
    ShadowLooper.idleMainLooper();
    assertSame(shown, action.findOrderFragment());
  }

  /**
   * The order that needs the bag's QR code has it scanned after the bill, before the bill photo.
   * Delivered, the last mile ridden since the pickup, off the order's, is put to the partner.
   */
  @Test
  public void pickupScansTheBagBeforeTheBillPhotoAndTheLastMileIsPutToThePartner() throws Exception {
    OrderActionActivity action = LiveOrder.open("Hotel Saravana", "75000001");
    takeStep(action, "Arrived at Restaurant");
    LiveOrder.awaitStatus(backend, "75000001", "arrived");
    takeStep(action, "Order picked up");
    tap(action, "Order edit"); // the item not picked up, and why
    tap(action, "Submit");
    LiveOrder.type("405", "405");
    tap(action, "Confirm");
    Intent scan = shadowOf(action).getNextStartedActivityForResult().intent;
    QrScanActivity scanner = Robolectric.buildActivity(QrScanActivity.class, scan).setup().get();
    scanner.handleResult(new Result("BAG-1005", null, null, BarcodeFormat.QR_CODE));
    ShadowLooper.idleMainLooper();
    assertNotNull(SignedInPartner.shown(scanner, "QR scan of bag is successful Please proceed with bill image."));
    tap(scanner, "OK");
    shadowOf(action).receiveResult(scan, shadowOf(scanner).getResultCode(), null);
    photograph(action);
    LiveOrder.awaitStatus(backend, "75000001", "pickedup");

    action = LiveOrder.reopen("Hotel Saravana");
    takeStep(action, "Reached Customer Location");
    LiveOrder.awaitStatus(backend, "75000001", "reached");
    takeStep(action, "Order Delivered");
    tap(action, "Confirm");
    LiveOrder.awaitStatus(backend, "75000001", "delivered");
    Intent distance = shadowOf(action).getNextStartedActivity();
    while (distance != null && !distance.getComponent().getClassName().endsWith("DistanceActivity")) {
      distance = shadowOf(action).getNextStartedActivity();
    }
    assertNotNull(distance);
    // no location posted since the pickup
    assertEquals(0.0, distance.getDoubleExtra("lastMileDistance", -1), 0);
    assertEquals(2.4, distance.getDoubleExtra("systemLastMileDistance", -1), 0);
    assertEquals("You rode 0.0 km from the restaurant, but this order's last mile is 2.4 km. Is your distance right?",
        distance.getStringExtra("distanceMismatchText"));
  }
}
