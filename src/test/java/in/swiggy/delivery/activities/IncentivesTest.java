package in.swiggy.delivery.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.incentives.DayFragment;
import in.swiggy.delivery.incentives.MonthFragment;
import in.swiggy.delivery.incentives.WeekFragment;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Legacy incentives and the rate card against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IncentivesTest {

  /**
   * Gives the English weekday name of today minus daysAgo days, so 0 is today and 1 yesterday;
   * Locale.ENGLISH keeps it independent of the JVM's default locale.
   */
  private static String dayName(int daysAgo) {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DATE, -daysAgo);
    return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day.getTime());
  }

  /**
   * Signs in before the activity is built so its first requests carry the partner's session; a
   * null intent stands for the drawer's plain entry.
   */
  private static ActivityController<Incentive_Activity> open(Intent intent) throws Exception {
    SignedInPartner.signIn("1001");
    return Robolectric.buildActivity(Incentive_Activity.class, intent).setup();
  }

  @Test
  public void todayIsEmptyAndTheWeekShowsEachDaysIncentives() throws Exception {
    // the drawer's incentives item with the new screens off
    ActivityController<Incentive_Activity> controller = open(null);
    Incentive_Activity activity = controller.get();
    // Waits on every static the assertions read, including four children under yesterday's group,
    // because they fill in as responses arrive; asserting earlier would meet nulls or partial
    // lists.
    await(() -> DayFragment.bottomBannerAmount != null && WeekFragment.weeks != null && WeekFragment.weeks.size() == 7
        && WeekFragment.dayAdapter.getChildrenCount(1) == 4);
    // nothing delivered today: no incentive yet
    assertEquals(0, DayFragment.incentiveAdapter.getCount());
    assertEquals("₹ 0", DayFragment.bottomBannerAmount.getText().toString());
    // last 7 days, today first; 4 days ago an order outside every slot earned nothing
    List<String> rows = new ArrayList<>();
    // A throwaway parent lets the adapter inflate group and child views that are never attached to
    // the screen.
    FrameLayout parent = new FrameLayout(activity);
    for (int i = 0; i < 7; i++) {
      rows.addAll(texts(WeekFragment.dayAdapter.getGroupView(i, false, null, parent)));
    }
    assertEquals(Arrays.asList(dayName(0), "₹ 0", dayName(1), "₹ 100", dayName(2), "₹ 20", dayName(3), "₹ 0",
        dayName(4), "₹ 0", dayName(5), "₹ 0", dayName(6), "₹ 20"), rows);
    // The week banner is the sum of the seven rows: 0 + 100 + 20 + 0 + 0 + 0 + 20 = 140.
    assertEquals("₹ 140", WeekFragment.bottomBannerAmount.getText().toString());
    // yesterday: two lunch orders, a dinner order that was also the day's 3rd
    List<String> entries = new ArrayList<>();
    for (int i = 0; i < 4; i++) {
      List<String> child = texts(WeekFragment.dayAdapter.getChildView(1, i, false, null, parent));
      // Keeps each child's first and last text, its title and amount; yesterday's four amounts, 15
      // + 15 + 20 + 50, make the 100 on its group row.
      entries.add(child.get(0) + " " + child.get(child.size() - 1));
    }
    assertEquals(Arrays.asList("Lunch peak ₹ 15", "Lunch peak ₹ 15", "Dinner peak ₹ 20", "Daily target ₹ 50"), entries);
    // the last 4 weeks: one row each
    activity.getSupportActionBar().setSelectedNavigationItem(2);
    await(() -> MonthFragment.months != null && MonthFragment.months.size() == 4);
    // Runs the activity through the rest of its lifecycle so it is torn down before the next test.
    controller.pause().stop().destroy();
  }

  @Test
  public void rateCardListsTheRulesAndTheCurrentSurge() throws Exception {
    // LegalFormActivity's "view rate card"
    ActivityController<Incentive_Activity> controller = open(new Intent(RuntimeEnvironment.getApplication(), Incentive_Activity.class)
        .putExtra("displayRateCard", true));
    Incentive_Activity activity = controller.get();
    // The rule lists and the surge banner arrive separately, so both are awaited before anything
    // is asserted.
    await(() -> Incentive_Activity.dayRules.size() == 3 && activity.findViewById(in.swiggy.delivery.R.id.surgeBanner).isShown());
    assertEquals("Rate Card", activity.getSupportActionBar().getTitle().toString());
    String banner = ((android.widget.TextView) activity.findViewById(in.swiggy.delivery.R.id.surgeBanner)).getText().toString();
    // Only the prefix is fixed; the banner ends with the surge's end time, which the test does not
    // pin.
    assertTrue(banner, banner.startsWith("Current Surge in Koramangala: 1.50x till "));
    assertEquals("Weekly target", Incentive_Activity.weekRules.get(0).getTitle());
    // The adapter is built over the loaded dayRules to render the first rule's row outside any
    // list.
    List<String> lunch = texts(new in.swiggy.delivery.adapters.RateCardAdapter(activity, Incentive_Activity.dayRules)
        .getView(0, null, new FrameLayout(activity)));
    assertTrue(lunch.toString(), lunch.containsAll(Arrays.asList("Lunch peak", "₹ 15", "12:00 - 15:00")));
    controller.pause().stop().destroy();
  }
}
