package in.swiggy.delivery;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.tap;
import static in.swiggy.delivery.SignedInPartner.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import backend.Backend;
import backend.Orders;
import backend.Pickup;
import in.swiggy.delivery.services.LocationUpdateService;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * For tests of a live order, taken as a partner would from the launcher at 12.931,77.622: partner
 * 1005 (whose home is BatchOrderActivity) opens the order's task, accepts it and opens the task
 * again (open, reopen); partner 1004 (whose home is OrdersActivity) takes its first order, ID, from
 * new to picked up on the home screen's task cards (ordersHome, accepted, arrived, pickedUp).
 */
public final class LiveOrder {

  /** Partner 1004's first order (Hotel Saravana, new flow). */
  public static final String ID = "74000001";

  private static BatchOrderActivity batchHome;

  private LiveOrder() {
  }

  /** 1005's order of the restaurant (75000001 at Hotel Saravana, 75000002 at Bowl Company), confirmed. */
  public static OrderActionActivity open(String restaurant, String orderId) throws InterruptedException {
    batchHome = Robolectric.buildActivity(BatchOrderActivity.class, SignedInPartner.signInFromLauncher("1005")).setup().get();
    deviceAt(12.931, 77.622);
    RecyclerView list = batchHome.findViewById(R.id.batch_list);
    await(() -> withText(list, restaurant) != null);
    OrderActionActivity request = reopen(restaurant);
    withText(request.getWindow().getDecorView(), "Accept").performClick();
    ShadowLooper.idleMainLooper();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Orders orders = Orders.of(Backend.startForApp().getState());
    await(() -> "confirmed".equals(orders.statusOf(orderId)) && request.isFinishing());
    return reopen(restaurant);
  }

  /** Taps the order's task on the batch home screen that open signed in to. */
  public static OrderActionActivity reopen(String restaurant) {
    RecyclerView list = batchHome.findViewById(R.id.batch_list);
    View task = withText(list, restaurant);
    while (task.getParent() != list) {
      task = (View) task.getParent();
    }
    task.performClick();
    OrderActionActivity action = Robolectric.buildActivity(OrderActionActivity.class,
        shadowOf(batchHome).getNextStartedActivity()).setup().get();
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

  /** Signs 1004 in from the launcher and opens its home once its task cards are listed. */
  public static OrdersActivity ordersHome() throws InterruptedException {
    OrdersActivity home = Robolectric.buildActivity(OrdersActivity.class,
        SignedInPartner.signInFromLauncher("1004")).setup().get();
    RecyclerView list = home.findViewById(R.id.orders_recycler);
    await(() -> list.getChildCount() > 2);
    return home;
  }

  /** Types the texts into the dialog's text fields, in layout order. */
  public static void type(String... texts) {
    List<EditText> fields = new ArrayList<>();
    ArrayDeque<View> views = new ArrayDeque<>();
    views.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    while (!views.isEmpty()) {
      View view = views.pollFirst();
      if (view instanceof EditText) {
        fields.add((EditText) view);
      }
      for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
        views.addFirst(((ViewGroup) view).getChildAt(i));
      }
    }
    for (int i = 0; i < texts.length; i++) {
      fields.get(i).setText(texts[i]);
    }
    ShadowLooper.idleMainLooper();
  }

  /** Confirm in the confirmation dialog shown; its message. */
  public static String confirm() {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    return message;
  }

  /** Waits until the stand-in holds 1004's order in the status and the app has its answer. */
  public static void awaitStatus(Backend backend, String status) throws InterruptedException {
    awaitStatus(backend, ID, status);
  }

  /** Waits until the stand-in holds the order in the status and the app has its answer. */
  public static void awaitStatus(Backend backend, String orderId, String status) throws InterruptedException {
    await(() -> status.equals(Orders.of(backend.getState()).statusOf(orderId)));
    await(() -> !PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .getBoolean("statusUpdateInProgress", false));
  }

  /** 1004's home with the order accepted, back on the task list. */
  public static OrdersActivity accepted(Backend backend) throws InterruptedException {
    OrdersActivity home = ordersHome();
    tap(home, "Hotel Saravana");
    tap(home, "Accept");
    confirm();
    awaitStatus(backend, "confirmed");
    home.onBackPressed();
    ShadowLooper.idleMainLooper();
    return home;
  }

  /** The order accepted and marked arrived from its pickup task, on the bill step. */
  public static OrdersActivity arrived(Backend backend) throws InterruptedException {
    OrdersActivity home = accepted(backend);
    tap(home, "PICK UP #0001");
    tap(home, "Arrived");
    assertEquals("Are you sure you arrived at the restaurant ?", confirm());
    awaitStatus(backend, "arrived");
    return home;
  }

  /**
   * The order arrived, its bill checked and picked up, back on the task list (the app
   * closes the order and opens the restaurant's rating). Picked up
   * asks to confirm only once the app has the check's answer (the bill verified, its status 1); while
   * the check is still on its way it opens the bill photo sheet instead.
   */
  public static OrdersActivity pickedUp(Backend backend) throws InterruptedException {
    OrdersActivity home = arrived(backend);
    enterBill(backend, home, 405, 1);
    tap(home, "Picked up");
    assertEquals("Are you sure you picked-up the order ?", confirm());
    awaitStatus(backend, "pickedup");
    return home;
  }

  /** The bill entered twice and Done; once the stand-in has checked it, the app's answer (its FOOD_ISSUES_STATUS). */
  public static void enterBill(Backend backend, OrdersActivity home, int bill, int status) throws InterruptedException {
    tap(home, "Enter bill");
    type(String.valueOf(bill), String.valueOf(bill));
    tap(home, "Done");
    Pickup pickup = Pickup.of(backend.getState());
    await(() -> Double.valueOf(bill).equals(pickup.checkedBillOf(ID))
        && PreferenceManager.getDefaultSharedPreferences(home).getInt("FOOD_ISSUES_STATUS", 0) == status);
  }
}
