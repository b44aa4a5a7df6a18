/*
 * Holds launch helpers that the other tests import, plus a test of the notification views. show
 * builds the example with a view extra naming the SDK view to embed. signedIn instead builds it as
 * a host that passes a key, an identifier and a name: it clears the resolved user first and waits
 * until a view is in the content frame. The test waits for twelve unread notifications, pages the
 * list to thirteen rows, checks that opening it clears unread, and opens a text nugget and a quiz.
 * It then reads the recycler version.
 */
package com.renrirel.knownuggetssdk.example;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.MediaNuggetActivity;
import com.renrirel.knownuggetssdk.R;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The SDK's notification views, opened through its example as an app embeds them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationViewsTest {

  /**
   * setup creates, starts and resumes the activity; this returns without waiting for any data to
   * load.
   */
  static ViewExampleActivity show(String view) {
    return Robolectric.buildActivity(ViewExampleActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ViewExampleActivity.class).putExtra("view", view)).setup().get();
  }

  /** The example as a host app that signs its user in and names them itself; returns once the view shows. */
  public static ViewExampleActivity signedIn(Intent intent, String identifier) throws InterruptedException {
    Helper.currentUser = null; // as in a new process: no user resolved yet
    ViewExampleActivity example = Robolectric.buildActivity(ViewExampleActivity.class, intent.putExtra("key", "KN_SDK_KEY")
        .putExtra("identifier", identifier).putExtra("firstName", "Ravi").putExtra("lastName", "Kumar")).setup().get();
    // The example adds its view only after the user resolves, so an empty content frame means it
    // is not ready yet.
    await(() -> ((ViewGroup) example.findViewById(android.R.id.content)).getChildCount() > 0);
    return example;
  }

  public static ViewExampleActivity signedIn(String view) throws InterruptedException {
    // signIn() runs first, and its result is passed as the identifier together with the view name.
    return signedIn(new Intent(RuntimeEnvironment.getApplication(), ViewExampleActivity.class).putExtra("view", view), signIn());
  }

  static String message(View row) {
    return ((TextView) row.findViewById(R.id.message_items)).getText().toString();
  }

  @SuppressWarnings("unchecked")
  private static long unread() {
    // Reads this user's notifications map from the database helpers.
    Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) read(database().child("notifications").child(uid()));
    // Counts only entries whose read field is exactly Boolean false; an entry with no read field
    // is not counted.
    return all.values().stream().filter(n -> Boolean.FALSE.equals(n.get("read"))).count();
  }

  @Test
  public void notificationsOfSharedNuggetsListAndOpen() throws InterruptedException {
    signIn();
    open();
    // Twelve unread before the view opens, so the later drop to zero comes from opening it.
    await(() -> unread() == 12);
    ViewExampleActivity example = show("notification.NotificationView");
    ListView list = example.findViewById(R.id.list);
    // ten a page, newest first; scrolling to the end loads the last two; opening clears unread
    await(() -> list.getCount() > 10);
    // Selecting the last row scrolls to the end of the list, which asks for the next page.
    list.setSelection(list.getCount() - 1);
    // more scroll events at the end while that page loads ask for nothing more
    AbsListView.OnScrollListener scrolled = ReflectionHelpers.getField(list, "mOnScrollListener");
    scrolled.onScroll(list, 1, 10, 11);
    scrolled.onScroll(list, 1, 10, 11);
    await(() -> list.getCount() == 13 && unread() == 0);
    await(() -> true);
    // Asserted after a further await, so a late extra page would show up as more than 13.
    assertEquals(13, list.getCount());
    assertEquals("First week", message(list.getAdapter().getView(0, null, list)));
    // Row 11 of the 13 is a text nugget.
    int text = 11;
    assertEquals("Greeting the customer", message(list.getAdapter().getView(text, null, list)));
    list.performItemClick(null, text, 0);
    // The activity start can come on a later task, so it is peeked for before being taken.
    await(() -> shadowOf(example).peekNextStartedActivity() != null);
    Intent next = shadowOf(example).getNextStartedActivity();
    assertEquals(MediaNuggetActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("TXT", next.getStringExtra("type"));
    // a quiz goes to the host
    list.performItemClick(null, 4, 0);
    await(() -> "Food safety quiz".equals(ShadowToast.getTextOfLatestToast()));

    ViewExampleActivity v2 = show("notification.NotificationViewV2");
    RecyclerView rv = v2.findViewById(R.id.rvList);
    // At least a page of ten items and one attached child before row 0 is read.
    await(() -> rv.getAdapter().getItemCount() >= 10 && rv.getChildCount() > 0);
    assertEquals("First week", message(rv.getChildAt(0)));
    assertEquals("Asha Rao", ((TextView) rv.getChildAt(0).findViewById(R.id.authorName)).getText().toString());
  }
}
