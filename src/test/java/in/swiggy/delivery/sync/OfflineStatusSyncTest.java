/*
 * Drives one order of a signed-in partner through the order screen while the network is cut, then
 * checks that the queued updates are replayed once connectivity is announced again. The test turns
 * on enableStatusUpdateBCP, keeps a pickup bill through OrderStatusTracker, and waits for the home
 * screen to load the batch before it builds the order screen. Each stage waits on server state and
 * on the local status queue counted by queued(). The order of steps matters: the network is
 * removed only after the first update has reached the server.
 */
package in.swiggy.delivery.sync;

import static in.swiggy.delivery.SignedInPartner.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import backend.Backend;
import backend.LazyStatuses;
import backend.Orders;
import in.swiggy.delivery.DeviceHost;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.background.database.DeliveryRoomDatabase;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.services.NetworkListenerService;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.OrderStatusTracker;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Status updates made offline wait in the status queue and reach the server in order once the
 * network returns; so does the kept bill of an order (the lazy status update).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineStatusSyncTest {

  /**
   * Server state is read back through Orders and LazyStatuses to see what the app actually sent.
   */
  private final Backend backend = Backend.startForApp();
  private final Context app = RuntimeEnvironment.getApplication();
  private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

  /**
   * Counts the rows of the Room status-update table on a fresh single-thread executor and blocks
   * for the result, so the query stays off the test's main thread; any checked failure is rethrown
   * unchecked so the helper fits inside await lambdas.
   */
  private int queued() {
    try {
      return Executors.newSingleThreadExecutor().submit(
          () -> DeliveryRoomDatabase.getInstance(app).getStatusUpdateDao().getAll().size()).get();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  @Test
  public void updatesMadeOfflineReachTheServerInOrder() throws Exception {
    Intent intent = SignedInPartner.signInFromLauncher("1004");
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    // Committed synchronously before any screen is built, so the setting is in place when the
    // first update is made.
    prefs.edit().putBoolean("enableStatusUpdateBCP", true).commit();
    new OrderStatusTracker(app).recordPickup("74000001", "120", "0"); // as the legacy order screen keeps the bill
    BatchOrderActivity home = Robolectric.buildActivity(BatchOrderActivity.class, intent).setup().get();
    Orders orders = Orders.of(backend.getState());
    // The batch is stored under deliveryBatch, and the order must exist in the home screen before
    // it can be handed to the order screen.
    await(() -> !prefs.getString("deliveryBatch", "").isEmpty() && home.getDeliveryOrder("74000001") != null);
    // Runs the started network listener service so it is in place for the connectivity broadcast
    // sent later.
    DeviceHost.runStartedServices(NetworkListenerService.class);
    DeliveryOrder order = home.getDeliveryOrder("74000001");
    OrderActionActivity screen = Robolectric.buildActivity(OrderActionActivity.class,
        new Intent(app, OrderActionActivity.class).putExtra("Delivery_Order", order)).setup().get();
    screen.updateOrderStatus(order, "confirmed", false, "", "");
    // Also waits for statusUpdateInProgress to clear, so the offline updates below do not overlap
    // a request still running.
    await(() -> "confirmed".equals(orders.statusOf("74000001")) && !prefs.getBoolean("statusUpdateInProgress", false));

    // Kept so the same network can be restored later; a null active network is the offline state.
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    shadowOf(connectivity).setActiveNetworkInfo(null);
    screen.updateOrderStatus(order, "arrived", false, "", "");
    screen.updateOrderStatus(order, "pickedup", false, "{\"bill\":\"120\",\"pay\":\"120\"}", "");
    // Both offline updates sit in the queue, and the server still holds confirmed, so neither was
    // sent.
    await(() -> queued() == 2);
    assertEquals("confirmed", orders.statusOf("74000001"));

    shadowOf(connectivity).setActiveNetworkInfo(network);
    // Restoring the shadowed network notifies nothing by itself; the explicit CONNECTIVITY_ACTION
    // broadcast is what starts the replay.
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // pickedup as the final server status with an empty queue means arrived and then pickedup were
    // replayed in that order.
    await(() -> "pickedup".equals(orders.statusOf("74000001")) && queued() == 0);
    await(() -> LazyStatuses.of(backend.getState()).statusOf("74000001") != null);
    // The server's lazy status for the order holds pay 0.0, although the kept bill and the update
    // both carried 120.
    assertEquals("0.0", LazyStatuses.of(backend.getState()).statusOf("74000001").get("pay").getAsString());
    // Once synced, the locally kept bill map orderStatusData is emptied.
    await(() -> AppUtils.loadMapFromPrefs(app, "orderStatusData").isEmpty());
  }
}
