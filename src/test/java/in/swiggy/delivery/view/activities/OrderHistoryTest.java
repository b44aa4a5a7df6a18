/*
 * Drives the order history screens as the drawer and the payout notice open them: the older
 * HistoryActivity, and OrderHistoryActivity with the v3 flag off and on. One test also opens
 * OrderHistoryActivity straight to an order given by ORDER_ID. Each test signs partner 1001 in,
 * writes the history flags, builds the screen and works it as a user would, changing the day
 * through the date dialog and tapping rows. Expected day headers are built from YESTERDAY in the
 * screens' own date format, and that day holds three seeded orders.
 */
package in.swiggy.delivery.view.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.texts;
import static in.swiggy.delivery.SignedInPartner.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.view.fragments.OrderDetailsFragment;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Order history (and the order a payout notice opens) from the drawer's history item, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

  /**
   * Set when the class loads to one day before the clock. Picking this day shows three orders on
   * both screens.
   */
  private static final Calendar YESTERDAY = Calendar.getInstance();

  static {
    YESTERDAY.add(Calendar.DATE, -1);
  }

  /**
   * Formats the day as the headers print it: two-digit day, two-digit month and four-digit year,
   * separated by slashes. Locale.US keeps the digits ASCII whatever the default locale is.
   */
  private static String shown(Calendar day) {
    return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime());
  }

  /** Signs 1001 in with the history flags as the sign-in config sets them; the screen the drawer opens. */
  private static <T extends android.app.Activity> T open(Class<T> screen, boolean v2, boolean v3, Intent intent) throws Exception {
    SignedInPartner.signIn("1001");
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("history_v2_enabled", v2).putBoolean("history_v3_enabled", v3).commit();
    // A null intent gives the screen an intent with no extras, as the drawer launches it.
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /** Picks a day in the date dialog the screen shows, as the user does. */
  private static void pick(Calendar day) {
    // Assumes that the screen's latest dialog is the date picker. updateDate takes Calendar's
    // 0-based month, so the month is passed through unchanged.
    DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
    dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
    dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void oldHistoryShowsAnEmptyTodayThenThePickedDaysOrders() throws Exception {
    HistoryActivity activity = open(HistoryActivity.class, false, false, null);
    View root = activity.findViewById(android.R.id.content);
    // 1001 has no orders today, so the list starts empty.
    await(() -> texts(root).contains("0 Orders Today"));
    RecyclerView list = activity.findViewById(R.id.order_list);
    assertEquals(0, list.getAdapter().getItemCount());

    withText(root, "Change date").performClick();
    pick(YESTERDAY);
    await(() -> texts(root).contains("3 Orders on " + shown(YESTERDAY)));
    assertEquals(3, list.getAdapter().getItemCount());
    // the first order: restaurant, customer address, pickup-to-delivery time, last mile
    assertEquals(Arrays.asList("4008", "From", "Meghana Foods, 80 Feet Road", "To", "12 Jyoti Nivas Road", "Time",
        "15 mins", "Last mile", "2.0"), texts(list.getChildAt(0)));
  }

  @Test
  public void oldHistoryRefusedStillClosesItsProgressDialog() throws Exception {
    // no partner signed in: the backend refuses the history (401)
    Robolectric.buildActivity(HistoryActivity.class).setup();
    // The only check is that the progress dialog is dismissed even though the request fails.
    await(() -> !ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void d2d3HistoryListByDateThenAnOrdersEarnings() throws Exception {
    // Runs the same steps with v3 off and then on, and both runs must show the same list and
    // details.
    for (boolean v3 : new boolean[]{false, true}) {
      OrderHistoryActivity activity = open(OrderHistoryActivity.class, true, v3, null);
      View root = activity.findViewById(android.R.id.content);
      // The empty-day text is the app's format string filled in with Today.
      String none = activity.getString(R.string.no_orders_available, "Today");
      await(() -> texts(root).contains(none));

      withText(root, "Change date").performClick();
      pick(YESTERDAY);
      await(() -> texts(root).contains("3 Orders " + shown(YESTERDAY)));
      // newest first, each with its pay
      List<String> rows = texts(activity.findViewById(R.id.order_list));
      assertEquals(rows.toString(), "Truffles", rows.get(0));
      assertTrue(rows.toString(), rows.contains(activity.getString(R.string.currency_amount, "34.0")));

      ((RecyclerView) activity.findViewById(R.id.order_list)).getChildAt(0).performClick();
      await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderDetailsFragment);
      List<String> details = texts(activity.getSupportFragmentManager().findFragmentById(R.id.container).getView());
      // indexOfSubList > 0 requires the four texts in this order, with something before them.
      assertTrue(details.toString(), Collections.indexOfSubList(details, Arrays.asList("First mile", "1.3 Kms", "Last mile", "1.5 Kms")) > 0);
      assertTrue(details.toString(), details.containsAll(Arrays.asList("4010", "Truffles",
          "Rs 20 more for each order delivered from 19:00 to 23:00 : " + activity.getString(R.string.currency_amount, "20"))));
      String zero = activity.getString(R.string.currency_amount, "0");
      // Tip, bonus and net amount each show zero, while the value after Surge is 34.0, the pay
      // shown in the list.
      assertTrue(details.toString(), Collections.indexOfSubList(details, Arrays.asList("Tip", zero, "Bonus", zero, "Net amount", zero)) > 0
          && details.get(details.indexOf("Surge") + 1).equals(activity.getString(R.string.currency_amount, "34.0")));
      // Back pops the details and returns to the list with the picked day kept. The container
      // still holds a fragment, so the screen itself stays open.
      activity.onBackPressed();
      assertTrue(texts(root).contains("3 Orders " + shown(YESTERDAY))); // the list as it was, with its day
      assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
    }
  }

  @Test
  public void payoutNoticeOpensThatOrder() throws Exception {
    // what the payout banner (OrdersActivity.showPayoutOrder) starts
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class).putExtra("ORDER_ID", "4009");
    // With ORDER_ID set, the screen goes straight on to that order's details.
    OrderHistoryActivity activity = open(OrderHistoryActivity.class, true, false, intent);
    await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderDetailsFragment);
    List<String> details = texts(activity.getSupportFragmentManager().findFragmentById(R.id.container).getView());
    assertTrue(details.toString(), details.containsAll(Arrays.asList("4009", "Empire Restaurant",
        "Rs 15 more for each order delivered from 12:00 to 15:00 : " + activity.getString(R.string.currency_amount, "15"))));
  }

  @Test
  public void payoutOrderNotYetShownWhenTheScreenTurnsIsFetchedByTheNewScreen() throws Exception {
    SignedInPartner.signIn("1001");
    // opened offline, the order is not fetched; the screen is turned once the network is back
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // Keeps the active network so that it can be put back after the offline launch.
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    shadowOf(connectivity).setActiveNetworkInfo(null);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class).putExtra("ORDER_ID", "4009");
    ActivityController<OrderHistoryActivity> screen = Robolectric.buildActivity(OrderHistoryActivity.class, intent).setup();
    shadowOf(connectivity).setActiveNetworkInfo(network);
    // Recreating with the network restored makes the new instance, which has the same intent,
    // fetch order 4009 and show it.
    screen.recreate();
    OrderHistoryActivity turned = screen.get();
    await(() -> turned.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderDetailsFragment);
    assertTrue(texts(turned.getSupportFragmentManager().findFragmentById(R.id.container).getView()).contains("Empire Restaurant"));
  }
}
