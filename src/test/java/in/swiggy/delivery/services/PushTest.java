/*
 * Feeds pushes to DeliveryFirebaseMessagingService the way firebase messaging delivers them, by
 * building a RemoteMessage from a Bundle and calling onMessageReceived. It checks what each action
 * leaves behind: a notification, a preference or a broadcast. push() returns the latest broadcast
 * the application has sent so far, not only one sent by this push. The home screen tests push
 * first and then build OrdersActivity, checking the notice strip and its Done button. The rain
 * test waits for the rain notices fragment to list what is running.
 */
package in.swiggy.delivery.services;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.firebase.messaging.RemoteMessage;
import in.swiggy.delivery.LiveOrder;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.NotificationHelper;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;
import in.swiggy.delivery.view.fragments.NotificationViewFragment;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Pushes as firebase-messaging hands them to the app's service, and the rain notices. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
  /**
   * Robolectric.setupService creates the service, so each test calls its handlers directly on a
   * live instance.
   */
  private final DeliveryFirebaseMessagingService service = Robolectric.setupService(DeliveryFirebaseMessagingService.class);

  /**
   * The arguments alternate key and value, for example ("action", "update_batch"). An odd count
   * makes data[i + 1] throw.
   */
  private Intent push(String... data) {
    Bundle bundle = new Bundle();
    for (int i = 0; i < data.length; i += 2) {
      bundle.putString(data[i], data[i + 1]);
    }
    service.onMessageReceived(new RemoteMessage(bundle));
    // Idling runs the work that handling posted to the main looper before the broadcasts are read.
    ShadowLooper.idleMainLooper();
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    // Returns null only when nothing has been broadcast yet; otherwise it returns the last
    // broadcast sent in this test.
    return sent.isEmpty() ? null : sent.get(sent.size() - 1);
  }

  /**
   * Throws when no notification has been posted.
   */
  private Notification lastNotification() {
    List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    return all.get(all.size() - 1);
  }

  @Test
  public void eachActionBecomesItsNotificationPreferenceOrBroadcast() {
    assertEquals("getBatchBroadcast", push("action", "update_batch").getAction());
    push("action", "general_message", "message", "Team meeting at 5", "show_notification", "true");
    assertEquals("Team meeting at 5", lastNotification().extras.getString(Notification.EXTRA_TEXT));
    push("action", "persistent_message", "message", "Carry your helmet");
    // General and persistent messages are both stored in the DE_NOTIFICATION pref.
    assertTrue(prefs.getString("DE_NOTIFICATION", "").contains("Team meeting at 5"));
    assertTrue(prefs.getString("DE_NOTIFICATION", "").contains("Carry your helmet"));
    push("action", "meeting_cancel");
    // meeting_cancel takes the persistent message out of the stored list.
    assertFalse(prefs.getString("DE_NOTIFICATION", "").contains("Carry your helmet"));

    Intent assistance = push("action", "de_assistance", "message", "{\"orderId\":\"o-1\",\"description\":\"Call the customer\",\"source\":\"CC\"}");
    assertEquals("randomBroadcast", assistance.getAction());
    // The assistance broadcast is limited to the app's own package.
    assertEquals(app.getPackageName(), assistance.getPackage());
    assertEquals("o-1", ((AssistanceItem) assistance.getSerializableExtra("ASSISTANCE_ITEM")).getOrderId());
    assertEquals(1, AppUtils.getAssistanceItems(app, "o-1").size());
    assertEquals("T-9", push("action", "TICKET_UPDATE", "message", "{\"ticket_id\":\"T-9\"}").getStringExtra("TICKET_ID"));
    assertEquals("T-9", prefs.getString("TICKET_ID", ""));
    assertEquals("o-2", push("action", "ORDER_PAYOUT", "message", "{\"order_id\":\"o-2\"}").getStringExtra("PAYOUT_ID"));
    assertEquals("o-2", prefs.getString("PAYOUT_ID", ""));
    assertEquals("foodIssueBroadcast", push("action", "food_issues").getAction());
    assertEquals(3, prefs.getInt("FOOD_ISSUES_STATUS", 0));
    push("action", "floating_cash_warning", "message", "Deposit your cash today");
    assertEquals("Deposit your cash today", prefs.getString("FLOATING_CASH_WARNING", ""));
    assertEquals("RAIN_MODE_NOTIFICATION", push("action", "rain_mode_notification").getStringExtra("NOTIFICATION_KEY"));
    push("action", "loyalty_points_upload");
    assertTrue(prefs.getBoolean("enable_loyalty_points_status", false));
    // cnr_update sends more than one broadcast. The count taken beforehand lets the first new one,
    // which carries the assistance item, be read apart from the last one, which carries the ticket
    // id.
    int before = shadowOf(app).getBroadcastIntents().size();
    assertEquals("T-10", push("action", "cnr_update", "message", "{\"orderId\":\"o-3\",\"ticket_id\":\"T-10\"}").getStringExtra("TICKET_ID"));
    assertEquals("o-3", ((AssistanceItem) shadowOf(app).getBroadcastIntents().get(before).getSerializableExtra("ASSISTANCE_ITEM")).getOrderId());
    Intent prepared = push("action", "food_prepared", "title", "Food is ready", "message", "Order o-4 is packed",
        "show_notification", "true", "deep_link", "food_prepared");
    // The food_prepared push both broadcasts its key and stores the push title under
    // FOOD_PREPARED.
    assertEquals("FOOD_PREPARED", prepared.getStringExtra("NOTIFICATION_KEY"));
    assertEquals("Food is ready", prefs.getString("FOOD_PREPARED", ""));
    assertEquals("Order o-4 is packed", lastNotification().extras.getString(Notification.EXTRA_TEXT));
    push("action", "deep_link", "show_notification", "true", "deep_link", "know_nuggets", "message", "A new nugget");
    assertEquals("Feeds", lastNotification().extras.getString(Notification.EXTRA_TITLE));
    // The notification's PendingIntent wraps an intent whose DEEP_LINK_DATA is the deep link name
    // in upper case.
    assertEquals("KNOW_NUGGETS", shadowOf(lastNotification().contentIntent).getSavedIntent().getStringExtra("DEEP_LINK_DATA"));
    assertTrue(prefs.getBoolean("KNOW_NUGGETS_NOTIFY", false));
  }

  @Test
  public void aFloatingCashWarningIsShownOnTheHomeScreenUntilDone() throws Exception {
    signIn("1001");
    push("action", "floating_cash_warning", "message", "Deposit your cash today");
    // The activity is built after the push, so it reads the stored warning as it sets up.
    OrdersActivity home = Robolectric.buildActivity(OrdersActivity.class).setup().get();
    View strip = home.findViewById(in.swiggy.delivery.R.id.fm_notification);
    assertEquals(View.VISIBLE, strip.getVisibility());
    assertEquals("Deposit your cash today", ((TextView) home.findViewById(in.swiggy.delivery.R.id.notification_text)).getText().toString());
    home.findViewById(in.swiggy.delivery.R.id.notification_ok).performClick();
    assertEquals(View.GONE, strip.getVisibility());
    // Done removes the key rather than emptying it.
    assertFalse(prefs.contains("FLOATING_CASH_WARNING"));
  }

  @Test
  public void theStoredMessagesAreShownOnTheHomeScreenUntilDone() throws Exception {
    signIn("1001");
    push("action", "general_message", "message", "Team meeting at 5");
    push("action", "persistent_message", "message", "Carry your helmet");
    OrdersActivity home = Robolectric.buildActivity(OrdersActivity.class).setup().get();
    // Both stored messages are shown together, joined by a newline in the order they were pushed.
    assertEquals("Team meeting at 5\nCarry your helmet", ((TextView) home.findViewById(in.swiggy.delivery.R.id.notification_text)).getText().toString());
    home.findViewById(in.swiggy.delivery.R.id.notification_ok).performClick();
    assertEquals(View.GONE, home.findViewById(in.swiggy.delivery.R.id.fm_notification).getVisibility());
    // A null first entry shows that Done cleared every stored message.
    assertNull(NotificationHelper.peekFirstNotification(prefs));
  }

  @Test
  public void doneOnOneGeneralMessageKeepsTheNextOne() throws Exception {
    signIn("1001");
    push("action", "general_message", "message", "Team meeting at 5");
    push("action", "general_message", "message", "Collect your new T-shirt");
    OrdersActivity home = Robolectric.buildActivity(OrdersActivity.class).setup().get();
    // With two general messages stored, only the first one is shown.
    assertEquals("Team meeting at 5", ((TextView) home.findViewById(in.swiggy.delivery.R.id.notification_text)).getText().toString());
    home.findViewById(in.swiggy.delivery.R.id.notification_ok).performClick();
    // Done removes only the shown message, which leaves the second one first.
    assertEquals("Collect your new T-shirt", NotificationHelper.peekFirstNotification(prefs).notification);
  }

  @Test
  public void aPayoutPushedShowsOnTheOpenOrderScreen() throws Exception {
    OrderActionActivity order = LiveOrder.open("Hotel Saravana", "75000001");
    push("action", "ORDER_PAYOUT", "message", "{\"order_id\":\"75000001\"}");
    // The pushed order id matches the open order, so the open screen shows the payout notice for
    // it.
    assertNotNull(SignedInPartner.shown(order, "Payout 75000001 is on its way to your bank account. Tap to see it."));
  }

  @Test
  public void aNewTokenFromTheLibraryIsKeptForTheNextSignIn() {
    // New tokens arrive through handleIntent with this action and a "token" extra; the service
    // keeps the token under gcmToken.
    service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-2"));
    assertEquals("fcm-token-2", prefs.getString("gcmToken", ""));
  }

  @Test
  public void aRainPushListsTheRainNoticesRunningNowOnTheHomeScreen() throws Exception {
    signIn("1001");
    OrdersActivity home = Robolectric.buildActivity(OrdersActivity.class).setup().get();
    push("action", "rain_mode_notification");
    // The rain notices fragment is added to the home screen after the push is handled, so it is
    // waited for.
    await(() -> home.getSupportFragmentManager().findFragmentById(in.swiggy.delivery.R.id.rain_notices) != null);
    NotificationViewFragment notices = (NotificationViewFragment) home.getSupportFragmentManager().findFragmentById(in.swiggy.delivery.R.id.rain_notices);
    RecyclerView list = (RecyclerView) notices.getView();
    await(notices::hasNotifications);
    assertEquals(1, list.getAdapter().getItemCount());
    // An exact 480 by 800 measure and layout make the RecyclerView create child views for its
    // rows, which getChildAt(0) needs.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
    // Runs the main looper tasks due within the next 20 ms, so work the layout posted has run
    // before the text is read.
    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    assertEquals("Heavy rain in Koramangala: rain pay is on for every order.",
        ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
  }
}
