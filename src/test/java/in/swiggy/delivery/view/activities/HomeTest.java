package in.swiggy.delivery.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static in.swiggy.delivery.SignedInPartner.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import backend.Backend;
import backend.Duty;
import backend.Orders;
import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.MainActivity;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.databinding.OrdersActivityBinding;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import in.swiggy.delivery.SignedInPartner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home screens and the order service, signed in through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

  private final Backend backend = Backend.startForApp();
  private final Context app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

  /** Signs in from the launcher as a partner would; returns the intent of the home screen opened. */
  private Intent signIn(String id) throws InterruptedException {
    return SignedInPartner.signInFromLauncher(id);
  }

  private <T extends Activity> T open(Class<T> type, Intent intent) {
    T home = Robolectric.buildActivity(type, intent).setup().get();
    ShadowLooper.idleMainLooper();
    return home;
  }

  private static void drawer(Activity home, int navigationView, int item) {
    ((NavigationView) home.findViewById(navigationView)).getMenu().performIdentifierAction(item, 0);
    ShadowLooper.idleMainLooper();
  }

  private static Dialog popUp(Activity home) {
    ShadowLooper.idleMainLooper();
    DialogFragment fragment = (DialogFragment) home.getFragmentManager().findFragmentByTag("LogoutPopUpFragment");
    return fragment == null ? null : fragment.getDialog();
  }

  /** The screens started since the last call, by class name without the package. */
  private static List<String> started(Activity activity) {
    List<String> screens = new ArrayList<>();
    for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
      screens.add(next.getComponent().getClassName().replaceAll(".*\\.", ""));
    }
    return screens;
  }

  /** The texts shown under the view, each followed by "|". */
  private static String texts(View view) {
    return SignedInPartner.texts(view).stream().map(text -> text + "|").collect(Collectors.joining());
  }

  private String token() {
    return prefs.getString("authorizationHeaders", "");
  }

  /** Stop duty through its confirm dialog (cancel keeps duty), then start it again. */
  @Test
  public void dutyStopsAfterConfirmAndStartsAgain() throws InterruptedException {
    BatchOrderActivity home = open(BatchOrderActivity.class, signIn("1002"));
    Duty duty = Duty.of(backend.getState());
    assertTrue(duty.isOnDuty(token()));

    drawer(home, R.id.menu_navigation_view, R.id.duty_switch);
    Dialog dialog = popUp(home);
    assertTrue(dialog.isShowing());
    assertFalse(texts(dialog.getWindow().getDecorView()).contains("log out"));
    dialog.findViewById(R.id.close).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(duty.isOnDuty(token()));

    drawer(home, R.id.menu_navigation_view, R.id.duty_switch);
    popUp(home).findViewById(R.id.do_action).performClick();
    await(() -> !prefs.getBoolean("isOnDuty", true));
    assertFalse(duty.isOnDuty(token()));
    assertEquals(View.VISIBLE, home.findViewById(R.id.duty_button).getVisibility());

    drawer(home, R.id.menu_navigation_view, R.id.duty_switch);
    await(() -> prefs.getBoolean("isOnDuty", false));
    assertTrue(duty.isOnDuty(token()));
    assertEquals("start duty request success", ShadowToast.getTextOfLatestToast());
  }

  /** Without the contract accepted: duty does not start and the contract screen opens. */
  @Test
  public void startDutyWithoutTheContractOpensLegal() throws InterruptedException {
    OrdersActivity home = open(OrdersActivity.class, signIn("1003"));
    assertEquals(Collections.singletonList("LegalActivity"), started(home));
    assertEquals(View.VISIBLE, home.findViewById(R.id.duty_button).getVisibility());
    // free of orders, the home shows no order info
    assertEquals(View.GONE, ((OrdersActivityBinding) DataBindingUtil.getBinding(
        ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0))).orderInfoLayout.getVisibility());
    home.findViewById(R.id.duty_button).performClick();
    await(() -> shadowOf(home).peekNextStartedActivity() != null);
    assertEquals(Collections.singletonList("LegalActivity"), started(home));
    assertFalse(prefs.getBoolean("isOnDuty", true));
    assertFalse(Duty.of(backend.getState()).isOnDuty(token()));
  }

  /** Holding an order not picked up: stop duty and log out are refused. */
  @Test
  public void stopDutyAndLogoutAreRefusedBetweenOrders() throws InterruptedException {
    OrdersActivity home = open(OrdersActivity.class, signIn("1001"));
    await(() -> !prefs.getString("deliveryBatch", "").isEmpty() && !prefs.getBoolean("logoutEnabled", true));
    drawer(home, R.id.navigation_view, R.id.duty_switch);
    assertEquals("You cannot press on stop duty before pickedup", ShadowToast.getTextOfLatestToast());
    drawer(home, R.id.navigation_view, R.id.logout);
    assertEquals("Cannot log out between orders", ShadowToast.getTextOfLatestToast());
    assertNull(popUp(home));
    assertTrue(Duty.of(backend.getState()).isOnDuty(token()));
  }

  /**
   * The confirmed logout sends the pending network feedback, ends the session and uploads the
   * day log.
   */
  @Test
  public void logoutEndsTheSessionAfterConfirm() throws InterruptedException {
    Intent intent = signIn("1002");
    prefs.edit().putString("networkFeedback", "[{\"type\":\"slow\"}]").apply();
    BatchOrderActivity home = open(BatchOrderActivity.class, intent);
    assertEquals(Collections.singletonList("BankDetailsActivity"), started(home));
    String token = token();
    Duty duty = Duty.of(backend.getState());
    int logs = duty.logUploadsOf("1002");
    int reports = duty.networkReportsOf("1002");

    drawer(home, R.id.menu_navigation_view, R.id.logout);
    popUp(home).findViewById(R.id.do_action).performClick();
    await(() -> shadowOf(home).peekNextStartedActivity() != null && duty.logUploadsOf("1002") > logs);
    assertEquals(Collections.singletonList("MainActivity"), started(home));
    assertTrue(home.isFinishing());
    assertEquals("", token());
    assertFalse(duty.isOnDuty(token));
    assertEquals(reports + 1, duty.networkReportsOf("1002"));
    // the app clears its pending feedback once the server's answer reaches it
    await(() -> "[]".equals(prefs.getString("networkFeedback", "")));
  }

  /**
   * On both home screens: a slot signed up for with attendance, open until midnight today, holds
   * the confirmed logout back; without sign-up logout allowed the duty switch is disabled.
   */
  @Test
  public void logoutHeldBackByAnAttendedSlot() throws InterruptedException {
    Intent intent = signIn("1002");
    prefs.edit().putBoolean("showSlotSignUp", true).putBoolean("signUpLogoutAllowed", false).putString("slotSignUps",
        "{\"" + new SimpleDateFormat("dd MMM").format(new Date()) + "\":{\"s1\":{\"attendance\":1,\"disable_at\":2400}}}").apply();
    for (Class<? extends Activity> type : Arrays.asList(OrdersActivity.class, BatchOrderActivity.class)) {
      Activity home = open(type, intent);
      int drawer = type == OrdersActivity.class ? R.id.navigation_view : R.id.menu_navigation_view;
      drawer(home, drawer, R.id.logout);
      popUp(home).findViewById(R.id.do_action).performClick();
      Thread.sleep(300);
      ShadowLooper.idleMainLooper();
      assertTrue(Duty.of(backend.getState()).isOnDuty(token()));
      assertFalse(((NavigationView) home.findViewById(drawer)).getMenu().findItem(R.id.duty_switch).isEnabled());
    }
  }

  /** Offline and off duty, on both home screens: the badge goes; a location fix brings it back. */
  @Test
  public void badgeGoesOfflineAndComesBackWithALocationFix() throws InterruptedException {
    Intent intent = signIn("1002");
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    prefs.edit().putBoolean("isOnDuty", false).apply();
    for (Class<? extends Activity> type : Arrays.asList(OrdersActivity.class, BatchOrderActivity.class)) {
      View badge = open(type, intent).findViewById(R.id.icon);
      assertEquals(View.GONE, badge.getVisibility());
      app.sendBroadcast(new Intent("locationChanged"));
      ShadowLooper.idleMainLooper();
      assertEquals(type.getSimpleName(), View.VISIBLE, badge.getVisibility());
    }
  }

  /** A session the server no longer knows: the batch poll takes duty off, start duty logs out locally. */
  @Test
  public void unauthorizedLogsOutLocally() throws InterruptedException {
    Intent intent = signIn("1001");
    prefs.edit().putString("authorizationHeaders", "ended-session").apply();
    OrdersActivity home = open(OrdersActivity.class, intent);
    await(() -> !prefs.getBoolean("isOnDuty", true));
    drawer(home, R.id.navigation_view, R.id.duty_switch);
    await(() -> shadowOf(home).peekNextStartedActivity() != null);
    assertEquals(Collections.singletonList("MainActivity"), started(home));
    assertEquals("", token());
  }

  /** On both home screens: a stop duty the server answers 401 (a session it no longer knows) clears the session. */
  @Test
  public void stopDutyUnauthorizedLogsOutLocally() throws InterruptedException {
    Intent intent = signIn("1002");
    String token = token();
    for (Class<? extends Activity> type : Arrays.asList(OrdersActivity.class, BatchOrderActivity.class)) {
      prefs.edit().putString("authorizationHeaders", token).putBoolean("isOnDuty", true).apply();
      Activity home = open(type, intent);
      prefs.edit().putString("authorizationHeaders", "ended-session").apply();
      drawer(home, type == OrdersActivity.class ? R.id.navigation_view : R.id.menu_navigation_view, R.id.duty_switch);
      popUp(home).findViewById(R.id.do_action).performClick();
      await(() -> token().isEmpty() && !prefs.getBoolean("isOnDuty", true));
    }
  }

  /** The orders assigned to the partner are listed as new-task cards under their section. */
  @Test
  @Config(qualifiers = "h1000dp")
  public void taskListShowsTheAssignedOrders() throws InterruptedException {
    OrdersActivity home = open(OrdersActivity.class, signIn("1001"));
    await(() -> texts(home.findViewById(R.id.orders_recycler)).contains("Hotel Saravana"));
    String texts = texts(home.findViewById(R.id.orders_recycler));
    assertTrue(texts, texts.startsWith("NEW TASKS|New order|Hotel Saravana|12 MG Road, Bengaluru|"));
    assertTrue(texts, texts.contains("Bowl Company|3 Residency Road, Bengaluru"));
    RecyclerView list = home.findViewById(R.id.orders_recycler);
    list.getChildAt(1).performClick();
    ShadowLooper.idleMainLooper();
    assertNotNull(home.getSupportFragmentManager().findFragmentByTag("NewOrderRequestFragment"));
    // the order is shown over the whole content, the list under it hidden until back
    assertFalse(list.isShown());
    home.onBackPressed();
    ShadowLooper.idleMainLooper();
    assertTrue(list.isShown());
  }

  /** On a home opened again while the partner holds orders: they are listed and open. */
  @Test
  @Config(qualifiers = "h1000dp")
  public void homeOpenedAgainListsTheOrdersHeld() throws InterruptedException {
    Intent intent = signIn("1001");
    open(OrdersActivity.class, intent);
    await(() -> !prefs.getString("deliveryBatch", "").isEmpty() && !prefs.getBoolean("is_de_free", true));
    OrdersActivity again = open(OrdersActivity.class, intent);
    SignedInPartner.tap(again, "Hotel Saravana");
    assertNotNull(again.getSupportFragmentManager().findFragmentByTag("NewOrderRequestFragment"));
  }

  /** The order service takes the new orders from the batch, acknowledges them and notifies. */
  @Test
  public void orderServiceAcknowledgesNewOrders() throws InterruptedException {
    open(OrdersActivity.class, signIn("1001"));
    Orders orders = Orders.of(backend.getState());
    await(() -> prefs.getBoolean("newOrder", false) && orders.isAcknowledged("71000002"));
    assertTrue(orders.isAcknowledged("71000001"));
    assertFalse("0".equals(prefs.getString("editTime", "0")));
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals("New order is assigned", shadowOf(manager).getAllNotifications().get(0)
        .extras.getString("android.text"));
    assertFalse(prefs.getBoolean("is_de_free", true));
  }

  /** A notice pushed as "randomBroadcast" shows the banner; tapping it opens its screen. */
  @Test
  public void bannerFromAPushOpensItsScreen() throws InterruptedException {
    OrdersActivity home = open(OrdersActivity.class, signIn("1001"));
    await(() -> !prefs.getString("deliveryBatch", "").isEmpty());
    View banner = home.findViewById(R.id.notice_card);
    assertEquals(View.GONE, banner.getVisibility());

    String[][] notices = {{"TICKET_ID", "4411", "TicketingActivity", "TICKET_ID", "Update on ticket 4411"},
        {"PAYOUT_ID", "P-88", "OrderHistoryActivity", "ORDER_ID", "Payout received"}};
    for (String[] notice : notices) {
      app.sendBroadcast(new Intent("randomBroadcast").putExtra(notice[0], notice[1]));
      ShadowLooper.idleMainLooper();
      assertEquals(View.VISIBLE, banner.getVisibility());
      assertTrue(texts(banner), texts(banner).startsWith(notice[4] + "|") && texts(banner).contains(notice[1]));
      home.findViewById(R.id.notice_action).performClick();
      ShadowLooper.idleMainLooper();
      Intent next = shadowOf(home).getNextStartedActivity();
      assertTrue(next.getComponent().getClassName().endsWith("." + notice[2]));
      assertEquals(notice[1], next.getStringExtra(notice[3]));
      assertEquals(View.GONE, banner.getVisibility());
    }

    app.sendBroadcast(new Intent("randomBroadcast").putExtra("ASSISTANCE_ITEM",
        new AssistanceItem("71000001", "Customer not reachable", "open", 2, 0, true)));
    ShadowLooper.idleMainLooper();
    assertTrue(texts(banner).contains("Customer not reachable"));
    home.findViewById(R.id.notice_action).performClick();
    Intent assistance = shadowOf(home).getNextStartedActivity();
    assertEquals(AssistanceActivity.class.getName(), assistance.getComponent().getClassName());
    assertTrue(assistance.getBooleanExtra("CNR", false));
    assertEquals("71000001", ((DeliveryOrder) assistance.getSerializableExtra("Delivery_Order")).getOrderId());
  }

  /** On the batch home, online and on duty: its duty line shows, and a payout's banner its title over its text. */
  @Test
  public void batchHomeShowsTheDutyLineAndTheBannersTitle() throws InterruptedException {
    BatchOrderActivity home = open(BatchOrderActivity.class, signIn("1002"));
    app.sendBroadcast(new Intent("randomBroadcast").putExtra("PAYOUT_ID", "P-88"));
    ShadowLooper.idleMainLooper();
    String shown = texts(home.getWindow().getDecorView());
    assertTrue(shown, shown.contains("|You are on duty. New orders will show here.|Payout received|Payout P-88 is on its way"));
    assertFalse(shown, shown.contains("No internet connection"));
  }

  private static List<String> alerts() {
    List<String> messages = new ArrayList<>();
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog instanceof AlertDialog && dialog.isShowing()) {
        messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
      }
    }
    return messages;
  }

  /** Low battery, no network and the last location time are shown on open; a delayed new order alerts. */
  @Test
  public void alertsOnOpen() throws InterruptedException {
    Intent intent = signIn("1001");
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100));
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    long now = System.currentTimeMillis() / 1000;
    prefs.edit().putLong("lastLocationTime", now - 150).apply();
    OrdersActivity home = open(OrdersActivity.class, intent);
    assertEquals(Collections.singletonList("Please charge your mobile"), alerts());
    String shown = texts(home.findViewById(R.id.top_no_order_view));
    assertTrue(shown, shown.contains("No internet connection|") && shown.contains("Last Updated 2 mins ago|"));

    // a new order (the order service's batch) placed 20 minutes ago and still not accepted
    prefs.edit().putBoolean("newOrder", true).putBoolean("is_de_free", false).putString("deliveryBatch",
        "{\"orders\":[{\"order_id\":\"71000009\",\"ordered_time_in_seconds\":" + (now - 1200) + "}],"
            + "\"statuses\":[{\"order_id\":\"71000009\",\"status\":\"assigned\"}]}").apply();
    ShadowDialog.reset();
    open(OrdersActivity.class, intent);
    assertTrue(alerts().contains("The order is delayed already. Kindly process it on priority."));
    assertFalse(prefs.getBoolean("newOrder", true));
  }

  /** In kiosk mode (the home app is the kiosk launcher) a partner active on the kiosk stays; one who is not is logged out. */
  @Test
  public void kioskCheck() throws InterruptedException {
    Intent intent = signIn("1001");
    prefs.edit().putInt("check_kiosk", 1).apply();
    OrdersActivity active = open(OrdersActivity.class, intent);
    await(() -> "kiosk api sucess".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(active.isFinishing());

    prefs.edit().clear().commit();
    intent = signIn("1003");
    prefs.edit().putInt("check_kiosk", 1).apply();
    OrdersActivity inactive = open(OrdersActivity.class, intent);
    await(() -> inactive.isFinishing());
    assertTrue(started(inactive).contains("MainActivity"));
    assertEquals("", token());
  }

  /** The drawer header opens the profile; each drawer item opens its screen. */
  @Test
  public void drawerOpensProfileAndTheOtherScreens() throws InterruptedException {
    OrdersActivity home = open(OrdersActivity.class, signIn("1003"));
    started(home);
    NavigationView drawer = home.findViewById(R.id.navigation_view);
    drawer.getHeaderView(0).findViewById(R.id.header_avatar).performClick();
    assertEquals(Collections.singletonList("ProfileActivity"), started(home));
    assertTrue(texts(drawer.getHeaderView(0)).startsWith("Imran Shaikh|ID - 1003|"));

    int[] items = {R.id.profile, R.id.incentives, R.id.history, R.id.notice_board, R.id.issues, R.id.loyalty_points,
        R.id.login_history, R.id.slotSignUp, R.id.legal, R.id.invite_contact, R.id.know_nuggets, R.id.bank_details};
    String[] screens = {"ProfileActivity", "Incentive_Activity", "HistoryActivity", "NoticeBoardActivity",
        "TicketingActivity", "LoyaltyPointsActivity", "LoginHistoryActivity", "SlotSignUpActivity", "LegalActivity",
        "ReferralActivity", "KnowNuggetsActivity", "BankDetailsActivity"};
    for (int i = 0; i < items.length; i++) {
      drawer(home, R.id.navigation_view, items[i]);
      assertEquals(Collections.singletonList(screens[i]), started(home));
    }
  }

  /**
   * From the batch home: back from accepting in the order screen (paused under it and resumed
   * after, as a device does), its list shows the order's pickup as the current task.
   */
  @Test
  @Config(qualifiers = "h1000dp")
  public void batchHomeListsTheAcceptedOrdersPickup() throws InterruptedException {
    ActivityController<BatchOrderActivity> home = Robolectric.buildActivity(BatchOrderActivity.class, signIn("1005")).setup();
    View list = home.get().findViewById(R.id.batch_list);
    await(() -> texts(list).contains("Hotel Saravana"));
    SignedInPartner.tap(home.get(), "Hotel Saravana");
    home.pause().stop();
    ActivityController<OrderActionActivity> order = Robolectric.buildActivity(OrderActionActivity.class,
        shadowOf(home.get()).getNextStartedActivity()).setup();
    SignedInPartner.tap(order.get(), "Accept");
    SignedInPartner.tap(order.get(), "Confirm");
    await(() -> order.get().isFinishing());
    order.pause();
    home.restart().resume();
    ShadowLooper.idleMainLooper();
    assertTrue(texts(list), texts(list).contains("CURRENT TASK|PICK UP #0001|Hotel Saravana|"));
  }

  /** With a next batch: its tasks follow its own sequence, after the current batch's task. */
  @Test
  @Config(qualifiers = "h1000dp")
  public void nextBatchTasksFollowItsSequence() throws InterruptedException {
    Intent intent = signIn("1002");
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    prefs.edit().putBoolean("is_de_free", false).putString("deliveryBatch", "{\"orders\":[{\"order_id\":\"81000001\","
        + "\"restaurant_name\":\"Cafe One\",\"delivery_address\":\"1 Lake Road\",\"customer_name\":\"Ann\"}],"
        + "\"statuses\":[{\"order_id\":\"81000001\",\"status\":\"pickedup\"}],\"next_batch\":{\"orders\":[{\"order_id\":"
        + "\"81000002\",\"restaurant_name\":\"Cafe Two\",\"restaurant_address\":\"2 Hill Road\"}],\"statuses\":"
        + "[{\"order_id\":\"81000002\",\"status\":\"assigned\"}],\"sequence\":[{\"order_id\":\"81000002\",\"status\":"
        + "\"assigned\"}]}}").apply();
    BatchOrderActivity home = open(BatchOrderActivity.class, intent);
    assertEquals("NEW TASKS|New order|Cafe Two|2 Hill Road|CURRENT TASK|DELIVER #0001|Ann|1 Lake Road|",
        texts(home.findViewById(R.id.batch_list)));
  }
}
