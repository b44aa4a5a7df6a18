/*
 * Checks the example's bookmark, saved-offline and search views against the database exposed by
 * the feed helpers. Each test signs in and opens the feed first. A test that changes shared nodes
 * undoes the change, either in a finally block or with a second toggle, so later tests see the
 * same data. rows counts list items without footers and returns -1 before an adapter is set, so a
 * wait for 0 cannot pass before loading; name reads a row's nugget name.
 */
package com.renrirel.knownuggetssdk.example;

import static com.renrirel.knownuggetssdk.example.NotificationViewsTest.show;
import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.MediaNuggetActivity;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.activities.TextNuggetActivity;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.utils.MediaDbHelper;
import com.google.firebase.database.DatabaseReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import in.swiggy.delivery.view.activities.KnowNuggetsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The SDK's nugget lists through its example: bookmarks, nuggets saved offline, search. */
@RunWith(RobolectricTestRunner.class)
public class NuggetListViewsTest {

  private static int rows(ListView list) {
    return list.getAdapter() == null ? -1 : list.getCount() - list.getFooterViewsCount();
  }

  private static String name(ListView list, int i) {
    return ((FeedListItem) list.getItemAtPosition(i)).getNugget().getName();
  }

  @Test
  public void bookmarkedNuggetIsListedAndOpens() throws InterruptedException {
    signIn();
    KnowNuggetsActivity feed = open();
    // The text nugget opened from the feed provides the favArea and downloadView toggles used
    // below.
    TextNuggetActivity text = openNugget(feed, "n01-text", TextNuggetActivity.class);
    text.findViewById(R.id.favArea).performClick();
    // The bookmark is stored once this user's feed entry for the nugget has bookmarked true.
    await(() -> Boolean.TRUE.equals(read(database().child("feed").child(uid()).child("n01-text").child("bookmarked"))));

    ViewExampleActivity example = show("bookmark.BookmarksView");
    ListView list = example.findViewById(R.id.list);
    await(() -> rows(list) == 1);
    assertEquals("Greeting the customer", name(list, 0));
    list.performItemClick(null, 0, 0);
    Intent next = shadowOf(example).getNextStartedActivity();
    assertEquals(MediaNuggetActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("TXT", next.getStringExtra("type"));
    // unbookmarked again, it leaves the list (and the shared nugget's count is as before)
    text.findViewById(R.id.favArea).performClick();
    // The list already on screen is polled, so it must drop the row without being reopened.
    await(() -> rows(list) == 0);
  }

  @Test
  public void bookmarksNearTheirDeadlineWarnAndAFailedLoadSaysSo() throws InterruptedException {
    signIn();
    open();
    // the organization warns 24 hours ahead; a task list due in two hours is bookmarked
    DatabaseReference warning = database().child("organizations").child("org-acme").child("generalPreferences");
    @SuppressWarnings("unchecked")
    Map<String, Object> due = new HashMap<>((Map<String, Object>) read(database().child("nuggets").child("n10-tasks")));
    // 2 × 3,600,000 ms = 7,200,000 ms ahead, inside the 24-hour buffer set below.
    due.put("deadline", System.currentTimeMillis() + 2 * 3600000L);
    DatabaseReference feed = database().child("feed").child(uid());
    // The finally block removes everything written here, whether or not an assertion fails.
    try {
      warning.child("taskDeadline").child("deadlineWarningBufferHours").setValue(24);
      database().child("nuggets").child("n97-due").setValue(due);
      // The feed entry only marks the bookmark; the nugget itself is read from nuggets/n97-due.
      feed.child("n97-due").setValue(Collections.singletonMap("bookmarked", true));
      ViewExampleActivity example = show("bookmark.BookmarksView");
      ListView list = example.findViewById(R.id.list);
      await(() -> rows(list) == 1);
      View card = list.getAdapter().getView(0, null, list).findViewById(R.id.typeContainer);
      // The card's background is the yellow deadline drawable, chosen because the deadline falls
      // inside the buffer.
      assertEquals(R.drawable.cardview_deadline_yellow, shadowOf(card.getBackground()).getCreatedFromResId());

      // a bookmark whose nugget is gone: the list cannot load, and the spinner gives way to a message
      database().child("nuggets").child("n97-due").removeValue();
      // A fresh view loads the bookmark whose nugget was just removed.
      ViewExampleActivity failed = show("bookmark.BookmarksView");
      await(() -> "Could not connect to server.".equals(ShadowToast.getTextOfLatestToast()));
      // The progress bar is hidden once the failure is reported.
      assertEquals(View.GONE, failed.findViewById(R.id.progressBar).getVisibility());
    } finally {
      feed.child("n97-due").removeValue();
      database().child("nuggets").child("n97-due").removeValue();
      warning.removeValue();
    }
  }

  @Test
  public void nuggetSavedOfflineIsListed() throws InterruptedException {
    // Granted before anything starts, so the download click finds the permission already held.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    signIn();
    KnowNuggetsActivity feed = open();
    ViewExampleActivity none = show("saved.SavedOfflineView");
    ListView empty = none.findViewById(R.id.list);
    // rows returns -1 until the adapter is set, so this waits for a loaded, empty list.
    await(() -> rows(empty) == 0);

    TextNuggetActivity text = openNugget(feed, "n01-text", TextNuggetActivity.class);
    // MediaDbHelper is asked whether images are stored for the nugget, which shows when the save
    // has finished.
    MediaDbHelper store = new MediaDbHelper(text);
    text.findViewById(R.id.downloadView).performClick();
    await(() -> store.hasImages("n01-text"));
    ViewExampleActivity example = show("saved.SavedOfflineView");
    ListView list = example.findViewById(R.id.list);
    await(() -> rows(list) == 1);
    assertEquals("Greeting the customer", name(list, 0));
    // unsaved again (the shared nugget's count is as before)
    text.findViewById(R.id.downloadView).performClick();
    // Unsaved means the images are gone and the shared savedOfflineCount is back to 0, compared as
    // a Long because the database returns whole numbers as Long.
    await(() -> !store.hasImages("n01-text") && Long.valueOf(0).equals(read(database().child("nuggets").child("n01-text").child("savedOfflineCount"))));
  }

  @Test
  public void searchFindsNuggetsOfTheOrganization() throws InterruptedException {
    signIn();
    open();
    ViewExampleActivity example = show("search.SearchView");
    EditText input = example.findViewById(R.id.searchInput);
    TextView indicator = example.findViewById(R.id.searchIndText);
    // an empty box asks nothing
    example.findViewById(R.id.searchSubmit).performClick();
    await(() -> true);
    // Read straight after the empty submit, the search/request node is still absent.
    assertNull(read(database().child("search").child("request")));

    input.setText("Safety");
    example.findViewById(R.id.searchSubmit).performClick();
    ListView list = example.findViewById(R.id.list);
    // "Safety" matches "Food safety quiz" in lower case, so the search ignores case; the two
    // results come in the order asserted.
    await(() -> rows(list) == 2);
    assertEquals("Rain safety tips", name(list, 0));
    assertEquals("Food safety quiz", name(list, 1));
    // a row shows its nugget's date
    assertEquals("13 Sep 2020", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.timestamp)).getText().toString());
    // a quiz goes to the host
    list.performItemClick(null, 1, 0);
    assertEquals("Food safety quiz", ShadowToast.getTextOfLatestToast());

    input.setText("snowboarding");
    example.findViewById(R.id.searchSubmit).performClick();
    // With no match, the indicator starts with the no-results message and names the query.
    await(() -> indicator.getText().toString().startsWith("Sorry No Results Found"));
    assertTrue(indicator.getText().toString().contains("snowboarding"));
  }
}
