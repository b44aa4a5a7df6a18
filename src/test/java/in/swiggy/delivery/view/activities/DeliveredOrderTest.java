/*
 * One test seeds the backend with a login session from 50 to 5 minutes ago and one order delivered
 * at 10:30 today. It then signs in and turns on the newer history and incentive screens through
 * preferences. Three screens are opened in turn, each awaited until its loaded texts show the
 * order, its earning and the session length.
 */
package in.swiggy.delivery.view.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import backend.Backend;
import backend.History;
import backend.LoginSessions;
import com.google.gson.JsonObject;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.loginhistory.detail.view.LoginHistoryDetailFragment;
import in.swiggy.delivery.loginhistory.view.LoginHistoryActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A partner's duty and delivery as the live flow reports them show in history, earnings and login history. */
@RunWith(RobolectricTestRunner.class)
public class DeliveredOrderTest {

  @Test
  public void aDeliveredOrderShowsInHistoryEarningsAndLoginHistory() throws Exception {
    Backend backend = Backend.startForApp();
    // Captured once so both session bounds are measured from the same instant.
    long now = System.currentTimeMillis();
    JsonObject order = new JsonObject();
    order.addProperty("order_id", "5001");
    order.addProperty("restaurant_name", "Corner House");
    order.addProperty("last_mile", "2.5");
    // The session starts 50 minutes before now.
    LoginSessions.of(backend).started("1002", now - 50 * 60_000L);
    // delivered today at 10:30, out of the lunch and dinner peaks' bonus hours
    long deliveredAt = java.time.LocalDate.now().atTime(10, 30).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    History.of(backend).delivered("1002", order, deliveredAt);
    // It stops 5 minutes before now: 50 − 5 = 45 minutes, shown later as "0 h 45 min".
    LoginSessions.of(backend).stopped("1002", now - 5 * 60_000L);
    SignedInPartner.signIn("1002");
    // commit writes the flags synchronously before any screen is built.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("history_v2_enabled", true).putBoolean("new_incentive_screens_enabled", true).commit();

    OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
    // One delivery today gives the count 1.
    await(() -> texts(history.findViewById(android.R.id.content)).contains("1 Orders Today"));
    assertEquals("Corner House", texts(history.findViewById(R.id.order_list)).get(0));

    // 25 + 6 a km for 2.5 km
    DEIncentivesActivity earnings = Robolectric.buildActivity(DEIncentivesActivity.class).setup().get();
    RecyclerView cards = earnings.findViewById(R.id.cardView);
    // getChildAt(0) below needs an adapter with exactly one card and at least one laid-out child.
    await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1 && cards.getChildCount() > 0);
    // 25 + 6 × 2.5 = 40; on failure the message lists the card's texts.
    assertTrue(texts(cards.getChildAt(0)).toString(), texts(cards.getChildAt(0)).contains("₹40"));

    LoginHistoryActivity login = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
    RecyclerView weeks = login.findViewById(R.id.recycler_view);
    // Waits for five rows and a laid-out first row before clicking it.
    await(() -> weeks.getAdapter() != null && weeks.getAdapter().getItemCount() == 5 && weeks.getChildCount() > 0);
    weeks.getChildAt(0).performClick();
    await(() -> {
      List<Fragment> fragments = login.getSupportFragmentManager().getFragments();
      // The newest fragment is the last one in the manager's list.
      Fragment top = fragments.get(fragments.size() - 1);
      return top instanceof LoginHistoryDetailFragment && texts(top.getView()).toString().contains("0 h 45 min");
    });
  }
}
