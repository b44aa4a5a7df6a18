/*
 * Exercises the order help screen against an in-process help backend. Each test opens
 * AssistanceActivity for its own order id, taps reasons and actions by their visible text, and
 * waits either on what the screen shows or on what the backend recorded. Help.of is bound to the
 * sign-in of partner 1001 before each test. Pushes queued by the backend reach the app only
 * through deliverPushes, so a test decides when an answer arrives.
 */
package in.swiggy.delivery.view.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.shown;
import static in.swiggy.delivery.SignedInPartner.signIn;
import static in.swiggy.delivery.SignedInPartner.tap;
import static in.swiggy.delivery.SignedInPartner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import backend.Help;
import in.swiggy.delivery.R;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.databinding.AssistanceBinding;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Help on an order, opened as the order screen and the assistance banners open it. */
@RunWith(RobolectricTestRunner.class)
public class AssistanceActivityTest {

  /**
   * Reason label that tests tap before choosing an action.
   */
  private static final String WRONG_ITEM = "Wrong item from the restaurant";
  private Help help;

  @Before
  public void signInPartner() throws Exception {
    help = Help.of(signIn("1001"));
  }

  /**
   * Builds a bare order carrying only id and status and passes it as Delivery_Order; the CNR extra
   * marks an opening from the customer-not-reachable banner. setup() runs the activity up to
   * resumed and visible.
   */
  private static ActivityController<AssistanceActivity> open(String orderId, DeliveryStatus status, boolean cnr) {
    DeliveryOrder order = new DeliveryOrder();
    order.setOrderId(orderId);
    order.setOrderStatus(status);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssistanceActivity.class)
        .putExtra("Delivery_Order", order).putExtra("CNR", cnr);
    return Robolectric.buildActivity(AssistanceActivity.class, intent).setup();
  }

  /** Picks the reason and the action as the partner does, and waits for the hub's first answer. */
  private static AssistanceActivity ask(String orderId, String action, String answer) throws InterruptedException {
    AssistanceActivity activity = open(orderId, DeliveryStatus.PICKEDUP, false).get();
    tap(activity, WRONG_ITEM);
    tap(activity, action);
    // Only some actions ask for confirmation, so Yes is tapped only when it is shown.
    if (texts(activity).contains(activity.getString(R.string.yes))) {
      tap(activity, activity.getString(R.string.yes));
    }
    // Waits for the hub's reply text rather than the request itself, so the returned screen
    // reflects a server round trip.
    await(() -> texts(activity).contains(answer));
    return activity;
  }

  /** Hands the pushes the stand-in sent to the app's FCM service, as FCM would. */
  private void deliverPushes() {
    help.takePushes("1001").forEach(in.swiggy.delivery.DeviceHost::push);
  }

  @Test
  public void asksForHelpOnAnOrder() throws InterruptedException {
    AssistanceActivity activity = open("5001", DeliveryStatus.PICKEDUP, false).get();
    tap(activity, WRONG_ITEM);
    tap(activity, "Take this order off me");
    // Before confirming, the screen shows the chosen reason together with what the action will do.
    assertTrue(texts(activity).containsAll(Arrays.asList(WRONG_ITEM, "The hub will give this order to another partner.")));
    tap(activity, activity.getString(R.string.yes));
    await(() -> texts(activity).contains("The hub will move this order to another partner. Wait here for the update."));
    assertTrue(texts(activity).containsAll(Arrays.asList(WRONG_ITEM, "Take this order off me")));
  }

  @Test
  public void aDoubleTapAsksTheHubOnce() throws InterruptedException {
    AssistanceActivity activity = open("5006", DeliveryStatus.PICKEDUP, false).get();
    tap(activity, WRONG_ITEM);
    // both taps reach the list before the screen moves on
    View row = shown(activity, "Ask the hub what to do");
    ListView list = (ListView) row.getParent();
    // performItemClick is called twice directly, so the second tap lands before the screen
    // replaces the list; the backend must still record one CHAT request for 5006.
    int position = list.getPositionForView(row);
    list.performItemClick(row, position, position);
    list.performItemClick(row, position, position);
    await(() -> texts(activity).contains("The hub has your message and will answer here."));
    assertEquals(Arrays.asList("5006: CHAT"), help.helpAsked());
  }

  @Test
  public void readsTheConversationOnTheOrder() throws InterruptedException {
    String asked = "The hub has your message and will answer here.";
    ActivityController<AssistanceActivity> first = open("5002", DeliveryStatus.PICKEDUP, false);
    tap(first.get(), WRONG_ITEM);
    tap(first.get(), "Ask the hub what to do");
    await(() -> texts(first.get()).contains(asked));
    // With the first screen destroyed, the answer below arrives while no help screen is open.
    first.pause().stop().destroy();

    // the hub answers while the screen is closed; the banner opens the conversation
    help.answerHelp("5002", "Keep the order, the restaurant will swap the item", false);
    // The last argument false leaves the request open, unlike the true passed when the request is
    // resolved in the rating test.
    deliverPushes();
    AssistanceActivity banner = open("5002", DeliveryStatus.PICKEDUP, false).get();
    // The reopened screen shows both the partner's message and the hub's answer.
    assertTrue(texts(banner).containsAll(Arrays.asList(asked, "Keep the order, the restaurant will swap the item")));

    // asked again while it is open: refused, and the conversation is read again from the server
    help.answerHelp("5002", "The swapped item is ready at the counter", false);
    // The push for the second answer is discarded, so the new text can only come from reading the
    // conversation from the server again.
    help.takePushes("1001");
    ask("5002", "Ask the hub what to do", "The swapped item is ready at the counter");
  }

  @Test
  public void customerNotReachableShowsItsStatesAndIsClosed() throws InterruptedException {
    // The order id is stored under CNR before the screen opens.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("CNR", "5003").commit();
    ActivityController<AssistanceActivity> screen = open("5003", DeliveryStatus.REACHED, false);
    AssistanceActivity activity = screen.get();
    tap(activity, "Customer not reachable");
    tap(activity, activity.getString(R.string.yes));
    await(() -> texts(activity).contains("Calling the customer"));
    // mins_remaining formatted with 9 must appear as soon as the call state is shown.
    assertTrue(texts(activity).containsAll(Arrays.asList("Reached the customer?", activity.getString(R.string.mins_remaining, "9"))));

    tap(activity, "Reached the customer?");
    Dialog sheet = ShadowDialog.getLatestDialog();
    assertTrue(texts(sheet.getWindow().getDecorView()).contains("Close the request?"));
    // Confirming in the sheet closes the request; the toast, the Closed by you text and the
    // missing Reached the customer? row show it.
    sheet.findViewById(R.id.confirm).performClick();
    await(() -> texts(activity).contains("Closed by you"));
    assertEquals("The request is closed", ShadowToast.getTextOfLatestToast());
    assertFalse(texts(activity).contains("Reached the customer?"));

    // the CNR banner shows the closed CNR
    ActivityController<AssistanceActivity> banner = open("5003", DeliveryStatus.REACHED, true);
    await(() -> texts(banner.get()).containsAll(Arrays.asList("Calling the customer", "Closed by you")));
    screen.pause();
    banner.pause();
  }

  @Test
  public void callsTheFieldManager() throws InterruptedException {
    // CALL_PHONE is granted so that the expected ACTION_CALL intent can be checked.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    AssistanceActivity activity = open("5004", DeliveryStatus.PICKEDUP, false).get();
    tap(activity, "Vehicle broke down");
    Intent call = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    // The dialled number comes from the fm_number preference, as the removal below shows.
    assertEquals("tel:+910000009001", call.getDataString());
    // Dialling is also reported to the backend against the order and the reason.
    await(() -> help.fmCalls().contains("5004: Vehicle broke down"));

    // without the field manager's number nothing is dialled
    PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("fm_number").commit();
    tap(activity, "Vehicle broke down");
    assertEquals(activity.getString(R.string.no_fm_contact), ShadowToast.getTextOfLatestToast());
    // getNextStartedActivity already consumed the first call, so null means no second call was
    // started.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void ratesTheHelpOnceItIsResolved() throws InterruptedException {
    AssistanceActivity activity = ask("5005", "Take this order off me",
        "The hub will move this order to another partner. Wait here for the update.");
    // The binding is looked up on fragment_container; actionsLayout stays hidden while the request
    // is open.
    AssistanceBinding host = DataBindingUtil.findBinding(activity.findViewById(R.id.fragment_container));
    assertEquals(View.GONE, host.actionsLayout.getVisibility());

    help.answerHelp("5005", "Moved to another partner", true);
    deliverPushes();
    // The resolved answer shows the rating actions; tapping closeIcon sends a rating of 1 and
    // hides them again.
    await(() -> host.actionsLayout.getVisibility() == View.VISIBLE);
    host.closeIcon.performClick();
    await(() -> Integer.valueOf(1).equals(help.ratingOf("5005")) && host.actionsLayout.getVisibility() == View.GONE);
    // the app has the server's answer (else it would arrive in the next test)
    await(() -> activity.getString(R.string.feedback_appreciation).equals(ShadowToast.getTextOfLatestToast()));
    // FEEDBACK_ID is cleared once the rating is accepted.
    assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("FEEDBACK_ID", null));
  }
}
