/*
 * Drives the login history screen under Robolectric with a signed-in partner and checks the week
 * cards and the per-day detail that a card opens. Each test builds LoginHistoryActivity and waits
 * until the RecyclerView holds five cards. It then clicks one card and waits until the newest
 * fragment, read through top(), is a LoginHistoryDetailFragment showing an expected duration. The
 * second test first flips the duty switch from the home drawer while it moves the backend clock by
 * hand, so the sessions it later reads are the ones those switches made.
 */
package in.swiggy.delivery.loginhistory.view;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.loginhistory.detail.view.LoginHistoryDetailFragment;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import backend.Backend;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.shadows.ShadowLooper;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login history from the drawer's login history item, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginHistoryTest {

  @Test
  public void weekCardsThenTheWeeksSessionsByDay() throws Exception {
    SignedInPartner.signIn("1001");
    activity = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
    RecyclerView cards = activity.findViewById(R.id.recycler_view);
    // The adapter is null until the history is bound, so it is checked first. More than two
    // laid-out children means index 2, the card clicked on a Monday, exists before the click.
    await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 5 && cards.getChildCount() > 2);
    assertEquals("Today", texts(cards.getChildAt(0)).get(0));
    assertEquals("This week", texts(cards.getChildAt(1)).get(0));

    // yesterday's week: this week's card, or last week's on a Monday
    Calendar today = Calendar.getInstance(Locale.UK);
    // Only DAY_OF_WEEK is read here. On a Wednesday yesterday is Tuesday, so card 1 is clicked; on
    // a Monday yesterday is Sunday, so card 2 is clicked.
    int card = today.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 2 : 1;
    cards.getChildAt(card).performClick();
    // The "5 h 45 min" text is the sign that the detail fragment has bound the server's sessions
    // for this partner.
    await(() -> top() instanceof LoginHistoryDetailFragment && texts(top().getView()).toString().contains("5 h 45 min"));
    List<String> shown = texts(top().getView());
    // The expected line is built from the same string resource, filled with the "yesterday" string
    // and the date 86400_000 ms (24 hours) before now, formatted "dd MMM" in the default locale
    // and time zone.
    assertTrue(shown.toString(), shown.contains(activity.getString(R.string.login_history_detail_duration_day,
        activity.getString(R.string.yesterday), new java.text.SimpleDateFormat("dd MMM").format(
            new java.util.Date(System.currentTimeMillis() - 86400_000L)))));
  }

  /** The week's sessions from duty: signed in (on duty), stopped, started and stopped again from the home drawer. */
  @Test
  public void dutyStartedAndStoppedShowsAsTodaysSessions() throws Exception {
    // The backend clock starts at 00:10 today, so every switch below falls on today's date.
    Calendar day = Calendar.getInstance();
    day.set(Calendar.HOUR_OF_DAY, 0);
    day.set(Calendar.MINUTE, 10);
    long start = day.getTimeInMillis();
    AtomicLong minutes = new AtomicLong();
    // The clock lambda cannot read a reassigned local variable, so it reads the AtomicLong that
    // the loop sets; the backend time is start plus that many minutes.
    Backend.startForApp().getState().setClock(() -> start + minutes.get() * 60_000L);
    BatchOrderActivity home = Robolectric.buildActivity(BatchOrderActivity.class,
        SignedInPartner.signInFromLauncher("1002")).setup().get();
    NavigationView drawer = home.findViewById(R.id.menu_navigation_view);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
    // The partner starts on duty at minute 0. The switches stop duty at minute 45, start it at 60
    // and stop it at 80, which gives sessions of 45 and 20 minutes, 1 h 5 min in all.
    for (long at : new long[] {45, 60, 80}) {
      minutes.set(at);
      // Read before the switch so the loop knows which way duty flips and whether a confirm popup
      // follows.
      boolean on = prefs.getBoolean("isOnDuty", false);
      drawer.getMenu().performIdentifierAction(R.id.duty_switch, 0);
      ShadowLooper.idleMainLooper();
      // The test confirms the LogoutPopUpFragment only when duty was on, so only stopping duty
      // goes through it.
      if (on) {
        ((DialogFragment) home.getFragmentManager().findFragmentByTag("LogoutPopUpFragment")).getDialog()
            .findViewById(R.id.do_action).performClick();
      }
      // The default !on means a removed key also counts as a flip; the condition is true once the
      // stored value differs from the value read before the switch.
      await(() -> prefs.getBoolean("isOnDuty", !on) != on);
    }

    activity = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
    RecyclerView cards = activity.findViewById(R.id.recycler_view);
    await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 5 && cards.getChildCount() > 0);
    // Card 0 is the "Today" card, so this opens today's two sessions.
    cards.getChildAt(0).performClick();
    await(() -> top() instanceof LoginHistoryDetailFragment && texts(top().getView()).toString().contains("1 h 5 min"));
    List<String> shown = texts(top().getView());
    assertTrue(shown.toString(), shown.contains("0 h 20 min") && shown.contains("0 h 45 min"));
  }

  /**
   * Each test sets this before any call to top().
   */
  private LoginHistoryActivity activity;

  /**
   * Returns the last entry in the support fragment manager's list, which is the detail fragment
   * once it has been added.
   */
  private Fragment top() {
    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
    return fragments.get(fragments.size() - 1);
  }
}
