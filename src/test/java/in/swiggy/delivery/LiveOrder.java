package in.swiggy.delivery;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.withText;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import backend.Backend;
import backend.Orders;
import in.swiggy.delivery.services.LocationUpdateService;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * For tests of a live order: partner 1005 (whose home is BatchOrderActivity) signs in from the
 * launcher at 12.931,77.622, opens the order's task, accepts it and opens the task again, as a
 * partner would.
 */
public final class LiveOrder {

  private static BatchOrderActivity home;

  private LiveOrder() {
  }

  /** The order of the restaurant (75000001 at Hotel Saravana, 75000002 at Bowl Company), confirmed. */
  public static OrderActionActivity open(String restaurant, String orderId) throws InterruptedException {
    home = Robolectric.buildActivity(BatchOrderActivity.class, SignedInPartner.signInFromLauncher("1005")).setup().get();
    deviceAt(12.931, 77.622);
    RecyclerView list = home.findViewById(R.id.batch_list);
    await(() -> withText(list, restaurant) != null);
    OrderActionActivity request = reopen(restaurant);
    withText(request.getWindow().getDecorView(), "Accept").performClick();
    ShadowLooper.idleMainLooper();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Orders orders = Orders.of(Backend.startForApp().getState());
    await(() -> "confirmed".equals(orders.statusOf(orderId)) && request.isFinishing());
    return reopen(restaurant);
  }

  /** Taps the order's task on the home screen that open signed in to. */
  public static OrderActionActivity reopen(String restaurant) {
    RecyclerView list = home.findViewById(R.id.batch_list);
    View task = withText(list, restaurant);
    while (task.getParent() != list) {
      task = (View) task.getParent();
    }
    task.performClick();
    OrderActionActivity action = Robolectric.buildActivity(OrderActionActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    ShadowLooper.idleMainLooper();
    return action;
  }

  /**
   * The device at a point: the location service connects (where the fused provider's last known
   * location, here the same point, seeds the stored one) and gets a fix there.
   */
  public static void deviceAt(double lat, double lng) {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("dbLat", String.valueOf(lat)).putString("dbLong", String.valueOf(lng)).commit();
    Location fix = new Location("fused");
    fix.setLatitude(lat);
    fix.setLongitude(lng);
    fix.setAccuracy(10);
    fix.setTime(System.currentTimeMillis());
    LocationUpdateService service = Robolectric.buildService(LocationUpdateService.class).create().get();
    service.onConnected(null);
    service.onLocationChanged(fix);
    ShadowLooper.idleMainLooper();
  }
}
