/*
 * Signs in partner 1001, enables new_incentive_screens_enabled and opens the incentives screen,
 * waiting until its card list holds more than one week. The tests then open a week's detail
 * fragment by card index and read the group and child rows of its expandable list through the
 * adapter. They check totals, filters, row times and the screens that rows open. Week indexes come
 * from weekOf and day labels from day, both computed from the current date, so expectations follow
 * relative days in the data.
 */
package in.swiggy.delivery.view.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.view.adapter.IncentiveGroupAdapter;
import in.swiggy.delivery.view.fragments.IncentivesCardsFragment;
import in.swiggy.delivery.view.fragments.WeekIncentiveDetailsFragment;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Weekly earnings cards and a week's detail against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DEIncentivesTest {

  private ActivityController<DEIncentivesActivity> controller;
  private DEIncentivesActivity activity;

  /** Weeks (Monday to Sunday) between this week and the one daysAgo days back. */
  private static int weekOf(int daysAgo) {
    Calendar day = Calendar.getInstance();
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; adding 5 modulo 7 gives the days since
    // Monday, so Monday 2 becomes 0 and Sunday 1 becomes 6.
    int sinceMonday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    // Example on a Wednesday, where sinceMonday is 2: 1 day ago gives (1-2+6)/7 = 0, this week; 9
    // days ago gives 13/7 = 1; 13 days ago gives 17/7 = 2.
    return (daysAgo - sinceMonday + 6) / 7;
  }

  private static String day(int daysAgo) {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DATE, -daysAgo);
    // Formatted like the list's day headers, in the default locale.
    return new SimpleDateFormat("EEE, dd MMM", Locale.getDefault()).format(day.getTime());
  }

  @Before
  public void openFromTheDrawer() throws Exception {
    SignedInPartner.signIn("1001");
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("new_incentive_screens_enabled", true).commit();
    controller = Robolectric.buildActivity(DEIncentivesActivity.class).setup();
    activity = controller.get();
    // The first card is this week, so more than one card means the past weeks have loaded.
    await(() -> cards().getAdapter() != null && cards().getAdapter().getItemCount() > 1);
  }

  private RecyclerView cards() {
    return activity.findViewById(R.id.cardView);
  }

  private WeekIncentiveDetailsFragment openWeek(int index) throws InterruptedException {
    cards().scrollToPosition(index);
    activity.openWeekDetails(index);
    // Waits both for the detail fragment on top and for its groups to load.
    await(() -> top() instanceof WeekIncentiveDetailsFragment && adapter().getGroupCount() > 0);
    return (WeekIncentiveDetailsFragment) top();
  }

  private Fragment top() {
    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
    // The last fragment in the manager's list is taken as the one on top.
    return fragments.get(fragments.size() - 1);
  }

  private IncentiveGroupAdapter adapter() {
    return (IncentiveGroupAdapter) ((ExpandableListView) top().getView().findViewById(R.id.incentives_list)).getExpandableListAdapter();
  }

  /** The texts of a row the list would bind before drawing it. */
  private static List<String> texts(View row) {
    // Rows are built outside any list, so pending bindings are run by hand; a row without a
    // binding is read as it is.
    if (DataBindingUtil.getBinding(row) != null) {
      DataBindingUtil.getBinding(row).executePendingBindings();
    }
    return in.swiggy.delivery.SignedInPartner.texts(row);
  }

  @Test
  public void cardsShowEachWeeksTotal() {
    List<String> current = texts(cards().getChildAt(0));
    assertTrue(current.toString(), current.contains(activity.getString(R.string.this_week_label)));
    int weeks = cards().getAdapter().getItemCount();
    // One card for each week from the one 13 days back up to this week.
    assertEquals(weekOf(13) + 1, weeks);
  }

  @Test
  public void weekDetailByCategoryOpensAnOrderOrATicket() throws Exception {
    WeekIncentiveDetailsFragment week = openWeek(weekOf(1));
    FrameLayout parent = new FrameLayout(activity);
    // yesterday: 3 orders (37 + 43 + 34) and 100 of incentives
    int group = -1;
    for (int i = 0; i < adapter().getGroupCount(); i++) {
      // Keeps the last group whose header holds yesterday's label, or -1 if none does.
      group = texts(adapter().getGroupView(i, false, null, parent)).contains(day(1)) ? i : group;
    }
    // All headers are collected only for the failure message.
    List<String> all = new java.util.ArrayList<>();
    for (int i = 0; i < adapter().getGroupCount(); i++) {
      all.addAll(texts(adapter().getGroupView(i, false, null, parent)));
    }
    assertTrue(day(1) + all, group >= 0);
    List<String> yesterday = texts(adapter().getGroupView(group, false, null, parent));
    // Yesterday's total is 214: orders 37 + 43 + 34 = 114, plus 100 of incentives.
    assertTrue(yesterday.toString(), yesterday.contains(activity.getString(R.string.currency_amount, "214")));
    // The orders filter leaves only order earnings: 114, shown over 3 child rows.
    week.getView().findViewById(R.id.filter_orders).performClick();
    List<String> orders = texts(adapter().getGroupView(group, false, null, parent));
    assertTrue(orders.toString(), orders.contains(activity.getString(R.string.currency_amount, "114")));
    assertEquals(3, adapter().getChildrenCount(group));

    // The third order row opens order history for order 4010.
    adapter().getChildView(group, 2, false, null, parent).performClick();
    Intent order = shadowOf(activity).getNextStartedActivity();
    assertEquals(OrderHistoryActivity.class.getName(), order.getComponent().getClassName());
    assertEquals("4010", order.getStringExtra("ORDER_ID"));

    // the late delivery 9 days ago was deducted, with its ticket
    activity.onBackPressed();
    week = openWeek(weekOf(9));
    week.getView().findViewById(R.id.filter_deduction).performClick();
    // Clicks the first child of every group that has one; the first activity started must be the
    // ticket screen.
    for (int i = 0; i < adapter().getGroupCount(); i++) {
      if (adapter().getChildrenCount(i) > 0) {
        adapter().getChildView(i, 0, false, null, parent).performClick();
      }
    }
    Intent ticket = shadowOf(activity).getNextStartedActivity();
    assertEquals(TicketingActivity.class.getName(), ticket.getComponent().getClassName());
    assertEquals("7003", ticket.getStringExtra("TICKET_ID"));
    TicketingActivity status = Robolectric.buildActivity(TicketingActivity.class, ticket).setup().get();
    // The ticket screen loads its status text from the server.
    await(() -> texts(status.getWindow().getDecorView()).contains("Wrong deduction"));
  }

  @Test
  public void orderRowsShowTheNoonHourAsTwelve() throws Exception {
    openWeek(weekOf(1));
    FrameLayout parent = new FrameLayout(activity);
    List<String> rows = new java.util.ArrayList<>();
    for (int i = 0; i < adapter().getGroupCount(); i++) {
      for (int j = 0; j < adapter().getChildrenCount(i); j++) {
        rows.addAll(texts(adapter().getChildView(i, j, false, null, parent)));
      }
    }
    // order 4008 was delivered yesterday at 12:30
    assertTrue(rows.toString(), rows.contains("12:30 PM"));
  }

  @Test
  public void cardsAreShownOnceAfterTheScreenIsRecreated() {
    // recreate() rebuilds the activity; a restored cards fragment plus a newly added one would
    // count two.
    activity = controller.recreate().get();
    int cards = 0;
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      cards += fragment instanceof IncentivesCardsFragment ? 1 : 0;
    }
    assertEquals(1, cards);
  }
}
