package in.swiggy.delivery.loginhistory.view;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.loginhistory.detail.view.LoginHistoryDetailFragment;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login history (jobs K1, K2) from the drawer's login history item, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginHistoryTest {

  @Test
  public void k1WeekCardsThenK2TheWeeksSessionsByDay() throws Exception {
    SignedInPartner.signIn("1001");
    activity = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
    RecyclerView cards = activity.findViewById(R.id.recycler_view);
    await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 5 && cards.getChildCount() > 2);
    assertEquals("Today", texts(cards.getChildAt(0)).get(0));
    assertEquals("This week", texts(cards.getChildAt(1)).get(0));

    // yesterday's week: this week's card, or last week's on a Monday
    Calendar today = Calendar.getInstance(Locale.UK);
    int card = today.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 2 : 1;
    cards.getChildAt(card).performClick();
    await(() -> top() instanceof LoginHistoryDetailFragment && texts(top().getView()).toString().contains("5 h 45 min"));
    List<String> shown = texts(top().getView());
    assertTrue(shown.toString(), shown.contains(activity.getString(R.string.login_history_detail_duration_day,
        activity.getString(R.string.yesterday), new java.text.SimpleDateFormat("dd MMM").format(
            new java.util.Date(System.currentTimeMillis() - 86400_000L)))));
  }

  private LoginHistoryActivity activity;

  private Fragment top() {
    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
    return fragments.get(fragments.size() - 1);
  }
}
