/*
 * Covers the feed screen of the learning SDK. The partner is signed in to the SDK from the app's
 * preferences, a partner with no id or no network is turned back, and older nuggets page in as the
 * list scrolls. A nugget published while the feed is open comes in on top, and a nugget is routed
 * to its screen by type. The KnowNuggetsFeed helpers sign in a new partner on each call, open the
 * feed and read the SDK's Firebase database, so screen state can be compared with what is stored.
 */
package in.swiggy.delivery.view.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.intentServices.LoggerService;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The learning feed from the drawer against the SDK's backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KnowNuggetsActivityTest {

  @Test
  public void drawerSignsThePartnerInToTheSdkAndShowsTheFeed() throws InterruptedException {
    signIn();
    // the push deep link left its flag; opening the feed clears it
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("KNOW_NUGGETS_NOTIFY", true).commit();
    // The flag was set beforehand, so this checks that opening the feed removes the key entirely
    // instead of setting it false.
    KnowNuggetsActivity feed = open();

    // The SDK user record is built from the signed-in preferences: the stored full name is split
    // into first and last name, and the record carries the organization.
    Map<?, ?> user = (Map<?, ?>) read(database().child("users").child(uid()));
    assertEquals("Ravi", user.get("firstName"));
    assertEquals("Kumar", user.get("lastName"));
    assertEquals("org-acme", user.get("organization"));
    assertFalse(PreferenceManager.getDefaultSharedPreferences(feed).contains("KNOW_NUGGETS_NOTIFY"));
  }

  @Test
  public void partnerWithoutIdOrNetworkIsTurnedBack() {
    signIn();
    // An empty employeeID counts as no id, so during setup the screen toasts and finishes.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("employeeID", "").commit();
    KnowNuggetsActivity feed = Robolectric.buildActivity(KnowNuggetsActivity.class).setup().get();
    assertEquals("user info not available", ShadowToast.getTextOfLatestToast());
    assertTrue(feed.isFinishing());

    // Signs in again so the id is valid and the missing network is the only reason left to refuse.
    signIn();
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
        .setActiveNetworkInfo(null);
    feed = Robolectric.buildActivity(KnowNuggetsActivity.class).setup().get();
    assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    assertTrue(feed.isFinishing());
  }

  @Test
  @SuppressWarnings("unchecked")
  public void feedPagesOlderNuggetsLogsTheLoadAndAnnouncesNewOnes() throws InterruptedException {
    signIn();
    KnowNuggetsActivity feed = open();
    // newest first, ten to a page (plus the list's footer)
    assertEquals(11, list(feed).getCount());
    assertEquals("n12-playlist", ((FeedListItem) list(feed).getItemAtPosition(0)).getNugget().getKey());
    // Loading the first page starts LoggerService with a timing message. Running that intent by
    // hand logs under the KNLogger tag, prefixed with the view name and the user's uid.
    Intent log = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(LoggerService.class.getName(), log.getComponent().getClassName());
    assertTrue(log.getStringExtra("message").startsWith("Page_Diff in ms "));
    Robolectric.buildIntentService(LoggerService.class, log).create().handleIntent();
    assertTrue(ShadowLog.getLogsForTag("KNLogger").get(0).msg.startsWith("PaginatedFeedView [" + uid() + "] Page_Diff"));

    // scrolling to the end loads the two oldest
    await(() -> {
      // The last row is selected again on each check, which loads the next page. 13 rows are ten
      // nuggets, the two oldest and the footer.
      list(feed).setSelection(list(feed).getCount() - 1);
      return list(feed).getCount() == 13;
    });
    // Index 11 is the oldest nugget, just above the footer.
    assertEquals("n01-text", ((FeedListItem) list(feed).getItemAtPosition(11)).getNugget().getKey());

    // the trainer publishes a new nugget to this partner: it comes in on top with the notice
    Map<String, Object> nugget = new HashMap<>((Map<String, Object>) read(database().child("nuggets/n01-text")));
    nugget.put("name", "Monsoon routes");
    database().child("nuggets/n13-news").setValue(nugget);
    Map<String, Object> item = new HashMap<>();
    item.put("author", "trainer-asha");
    item.put("createdAt", System.currentTimeMillis());
    // The new nugget is written before its feed entry under this partner's uid. The open feed then
    // shows it on top and makes the new-message notice visible.
    database().child("feed").child(uid()).child("n13-news").setValue(item);
    await(() -> "Monsoon routes".equals(((FeedListItem) list(feed).getItemAtPosition(0)).getNugget().getName()));
    assertEquals(View.VISIBLE, feed.findViewById(R.id.newMsg_notify).getVisibility());
  }

  @Test
  public void quizRowOpensTheNuggetScreenWhichRoutesByType() throws InterruptedException {
    signIn();
    KNNuggetActivity quiz = openNugget(open(), "n08-quiz", KNNuggetActivity.class);
    // The row's nugget reaches the screen as a Serializable extra named nugget.
    assertEquals("n08-quiz", ((Nugget) quiz.getIntent().getSerializableExtra("nugget")).getKey());
    assertEquals(View.VISIBLE, quiz.findViewById(R.id.quizContainer).getVisibility());
    assertFalse(quiz.isFinishing());

    // a type the router does not know closes the screen with the error
    Nugget unknown = (Nugget) quiz.getIntent().getSerializableExtra("nugget");
    // A type that the router does not handle must give an error toast and finish the new screen.
    unknown.setType("poll");
    KNNuggetActivity other = Robolectric.buildActivity(KNNuggetActivity.class,
        new Intent().putExtra("nugget", unknown)).setup().get();
    assertEquals(RuntimeEnvironment.getApplication().getString(in.swiggy.delivery.R.string.error),
        ShadowToast.getTextOfLatestToast());
    assertTrue(other.isFinishing());
  }
}
