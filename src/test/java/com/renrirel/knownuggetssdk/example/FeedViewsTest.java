/*
 * Opens the example's nugget feeds and checks their rows and what a click does. The user's own
 * nuggets appear in a list. A recycler feed sends its item's click to the host, which shows a
 * toast. A paged recycler feed loads older nuggets as it scrolls and opens a text nugget in
 * MediaNuggetActivity. title reads a row's nuggetTitle, and row searches a recycler's attached
 * children for the row with a given title.
 */
package com.renrirel.knownuggetssdk.example;

import static com.renrirel.knownuggetssdk.example.NotificationViewsTest.show;
import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.MediaNuggetActivity;
import com.renrirel.knownuggetssdk.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The SDK's list views of nuggets, opened through its example as an app embeds them. */
@RunWith(RobolectricTestRunner.class)
public class FeedViewsTest {

  static String title(View row) {
    return ((TextView) row.findViewById(R.id.nuggetTitle)).getText().toString();
  }

  /**
   * Only attached children are searched, so a row that has scrolled off or not loaded yet gives
   * null; callers keep scrolling until it appears.
   */
  static View row(RecyclerView rv, String title) {
    for (int i = 0; i < rv.getChildCount(); i++) {
      // the last row may be the loading one
      if (rv.getChildAt(i).findViewById(R.id.nuggetTitle) != null && title.equals(title(rv.getChildAt(i)))) {
        return rv.getChildAt(i);
      }
    }
    return null;
  }

  @Test
  public void myNuggetsListTheUsersOwnAndOpen() throws InterruptedException {
    signIn();
    // partner 3099001 wrote the two unpublished nuggets of the seed
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("employeeID", "3099001").commit();
    // The employee ID was written with commit, which is synchronous, so it is stored before open()
    // and the view read it.
    open();
    ViewExampleActivity example = show("nugget.MyNuggetView");
    ListView list = example.findViewById(R.id.list);
    // Three rows once loaded; only the first two titles are checked.
    await(() -> list.getAdapter() != null && list.getCount() == 3);
    assertEquals("Rain gear checklist", title(list.getAdapter().getView(0, null, list)));
    assertEquals("My route tips", title(list.getAdapter().getView(1, null, list)));
    list.performItemClick(null, 1, 0);
    // The example reports a nugget handed to it by showing the nugget's title in a toast.
    assertEquals("My route tips", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void recyclerFeedShowsItsTypeAndPaginatedFeedOpensANugget() throws InterruptedException {
    signIn();
    open();
    // the general feed holds the seed's survey, which goes to the host
    ViewExampleActivity general = show("feed.RecyclerViewFeed");
    RecyclerView feed = general.findViewById(R.id.rvFeed);
    // Exactly one row once the general feed has loaded.
    await(() -> feed.getChildCount() == 1);
    assertEquals("How was your week?", title(feed.getChildAt(0)));
    feed.getChildAt(0).performClick();
    assertEquals("How was your week?", ShadowToast.getTextOfLatestToast());

    ViewExampleActivity paged = show("feed.PaginatedFeedViewV2");
    RecyclerView rv = paged.findViewById(R.id.rvFeed);
    // ten a page, newest first: scrolling down loads the older ones
    await(() -> {
      // Each poll scrolls another 400 pixels so the next page is requested; polling stops once the
      // wanted row is attached.
      rv.scrollBy(0, 400);
      return row(rv, "Greeting the customer") != null;
    });
    row(rv, "Greeting the customer").findViewById(R.id.rlItem).performClick();
    Intent next = shadowOf(paged).getNextStartedActivity();
    // A text nugget opens MediaNuggetActivity with the type extra "TXT".
    assertEquals(MediaNuggetActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("TXT", next.getStringExtra("type"));
  }
}
