package in.swiggy.delivery.view.fragments;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.texts;
import static in.swiggy.delivery.LiveOrder.awaitStatus;
import static in.swiggy.delivery.LiveOrder.confirm;
import static in.swiggy.delivery.SignedInPartner.tap;
import static in.swiggy.delivery.LiveOrder.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import backend.Backend;
import in.swiggy.delivery.LiveOrder;
import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.FeedbackActivity;
import in.swiggy.delivery.view.activities.OrderHistoryActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The delivery of a picked-up new-flow order from its task card: reached, cash collected and delivered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the task cards above the home screen's heatmap card
public class OrderDeliverTest {

  private final Backend backend = Backend.startForApp();

  private OrdersActivity reached() throws InterruptedException {
    OrdersActivity home = LiveOrder.pickedUp(backend);
    tap(home, "DELIVER #0001");
    tap(home, "Reached");
    assertEquals("Are you sure you reached customer location ?", confirm());
    awaitStatus(backend, "reached");
    return home;
  }

  /** Reached on the delivery task, then Confirm, marks the order reached. */
  @Test
  public void reachedTheCustomer() throws InterruptedException {
    reached();
  }

  /**
   * The amount collected, entered twice, then Delivered and Confirm: delivered, the
   * delivery's rating opened, and the order in the order history.
   */
  @Test
  public void collectedAndDelivered() throws InterruptedException {
    OrdersActivity home = reached();
    home.onBackPressed();
    ShadowLooper.idleMainLooper();
    tap(home, "DELIVER #0001");
    // the order has no delivery instruction, and the reached pane says so
    assertTrue(texts(home).contains("No delivery instruction"));
    tap(home, "Delivered");
    type("0", "0");
    tap(home, "Done");
    tap(home, "Amount confirmed");
    tap(home, "Delivered");
    assertEquals("Are you sure you delivered the order ?", confirm());
    awaitStatus(backend, "delivered");
    Intent feedback = shadowOf(home).getNextStartedActivity();
    assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
    assertFalse(feedback.getBooleanExtra("isRestaurantRating", true));

    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("history_v2_enabled", true).commit();
    OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
    await(() -> texts(history.findViewById(R.id.order_list)).contains("Hotel Saravana"));
  }
}
