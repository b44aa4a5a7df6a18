package in.swiggy.delivery.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.tap;
import static in.swiggy.delivery.SignedInPartner.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import backend.Backend;
import backend.Calls;
import in.swiggy.delivery.LiveOrder;
import in.swiggy.delivery.R;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** From a live order's menu: the customer's details and the order's messages. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAndMessagesTest {

  /**
   * Created per test instance; Calls.of reads the bridged calls from this same handle.
   */
  private final Backend backend = Backend.startForApp();

  /** Customer shows the details; its call comes back (302) as the call options, bridged when picked. */
  @Test
  public void customerDetailsCallBackThroughTheOrderScreen() throws InterruptedException {
    OrderActionActivity action = LiveOrder.open("Hotel Saravana", "75000001");
    shadowOf(action).clickMenuItem(R.id.action_customer);
    // The same intent is passed back with the result below, so the order screen sees the result of
    // the request it made.
    Intent details = shadowOf(action).getNextStartedActivity();
    CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class, details).setup().get();
    assertEquals(Arrays.asList("Meera Rao", "Verified", "44, Church Street, Bengaluru", "Near the bookshop", "2.4 km"),
        texts(customer.findViewById(android.R.id.content)));
    customer.findViewById(R.id.callCustomer).performClick();
    // Robolectric does not return a finished activity's result to its caller, so the customer
    // screen's result code and intent are delivered by hand; without this no call options dialog
    // appears.
    shadowOf(action).receiveResult(details, shadowOf(customer).getResultCode(), shadowOf(customer).getResultIntent());
    // Runs the queued main-thread work so the dialog built from the result is showing before it is
    // read.
    ShadowLooper.idleMainLooper();
    AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Primary number", options.getListView().getAdapter().getItem(0));
    // Picking row 0, the primary number, starts the bridge request; it completes off the test's
    // thread, hence the await on the call log.
    options.getListView().performItemClick(null, 0, 0);
    await(() -> !Calls.of(backend).bridged().isEmpty());
    assertEquals(Collections.singletonList("75000001: +910000001005 -> +919800000001 (Primary number)"),
        Calls.of(backend).bridged());
  }

  /** The menu's Messages lists the order's messages. */
  @Test
  public void messagesListTheOrdersMessages() throws InterruptedException {
    OrderActionActivity action = LiveOrder.open("Hotel Saravana", "75000001");
    tap(action, "Messages");
    Activity messages = Robolectric.buildActivity(OrderMessagingAcitivity.class,
        shadowOf(action).getNextStartedActivity()).setup().get();
    // Only the first row of the message list is read, and its texts are compared as a one-element
    // list.
    assertEquals(Collections.singletonList("Carry the bag upright"),
        texts(((ListView) messages.findViewById(R.id.messageList)).getChildAt(0)));
  }
}
