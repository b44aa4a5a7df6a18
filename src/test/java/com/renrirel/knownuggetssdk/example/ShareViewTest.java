/*
 * Checks who receives a shared nugget. openShareView signs in, loads n01-text through Helper's
 * task, and opens the example's share view for it once both seeded groups are listed. Each test
 * picks recipients by name or by group checkbox, presses send and waits for the "Nugget shared"
 * toast. It then checks the recipients' feed and notification nodes. Those nodes and shareRequest
 * persist in this JVM, so each test removes what its share wrote.
 */
package com.renrirel.knownuggetssdk.example;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import bolts.Task;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing a nugget with a colleague and a group, through the SDK's example opened for that nugget. */
@RunWith(RobolectricTestRunner.class)
public class ShareViewTest {

  /** Signs in and opens the example's ShareView for n01-text, once its two groups are listed. */
  private static ViewExampleActivity openShareView() throws InterruptedException {
    signIn();
    open();
    // The nugget comes back in a bolts Task. Its result is read only once the task is completed,
    // so the extra carries the loaded nugget.
    Task<Nugget> nugget = Helper.getNugget(RuntimeEnvironment.getApplication(), "n01-text");
    await(nugget::isCompleted);
    ViewExampleActivity example = Robolectric.buildActivity(ViewExampleActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ViewExampleActivity.class)
            .putExtra("view", "share.ShareView").putExtra("nugget", nugget.getResult())).setup().windowFocusChanged(true).get();
    ListView groups = example.findViewById(R.id.groupsList);
    // Both tests use group rows 0 and 1, so the list must be filled before the activity is
    // returned.
    await(() -> groups.getAdapter().getCount() == 2);
    return example;
  }

  @Test
  public void sharedNuggetReachesTheRecipientsFeeds() throws InterruptedException {
    ViewExampleActivity example = openShareView();
    ListView groups = example.findViewById(R.id.groupsList);
    // nobody chosen: nothing is sent
    example.findViewById(R.id.sendShare).performClick();
    // Idling runs whatever the click posted, so a share request written through the main looper
    // would be caught by the check below.
    ShadowLooper.idleMainLooper();
    assertNull(read(database().child("shareRequest")));

    MultiAutoCompleteTextView to = example.findViewById(R.id.autoCompleteTextView1);
    to.requestFocus();
    to.getText().append("Meen");
    // Typing a prefix filters the suggestions; one match is awaited before the drop-down is
    // opened.
    await(() -> to.getAdapter().getCount() == 1);
    // Robolectric opens no suggestion list by itself: it is opened, and its row tapped
    to.showDropDown();
    // The popup is the view's private field, read by reflection since the suggestion list is
    // reachable only through it.
    ListView suggestions = ((android.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(to, "mPopup")).getListView();
    suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
    // Choosing the suggestion adds one name to the recipients list.
    assertEquals(1, ((ListView) example.findViewById(R.id.namesList)).getAdapter().getCount());
    example.findViewById(R.id.groupHead).performClick();
    // Row 0 is built straight from the adapter, and its checkbox is clicked as the user ticks the
    // group.
    android.view.View row = groups.getAdapter().getView(0, null, groups);
    assertEquals("Indiranagar riders", ((TextView) row.findViewById(R.id.groupName)).getText().toString());
    row.findViewById(R.id.checkBox).performClick();
    example.findViewById(R.id.sendShare).performClick();
    await(() -> "Nugget shared".equals(ShadowToast.getTextOfLatestToast()));
    // rider-meena was picked by name. rider-arjun is reached through the Indiranagar group, as the
    // second test shows with that group alone.
    for (String user : new String[] {"rider-meena", "rider-arjun", "trainer-asha"}) {
      await(() -> read(database().child("feed").child(user).child("n01-text")) != null);
      // Each recipient gets exactly one notification for this share.
      assertEquals(1, ((java.util.Map<?, ?>) read(database().child("notifications").child(user))).size());
      // the SDK's database lives on in this JVM: the seeded users get back their empty feeds
      database().child("feed").child(user).removeValue();
      database().child("notifications").child(user).removeValue();
    }
    // Removing the request keeps the empty check at the start of the first test true on a later
    // run in this JVM.
    database().child("shareRequest").removeValue();
  }

  @Test
  public void uncheckedGroupIsNotSharedWith() throws InterruptedException {
    ViewExampleActivity example = openShareView();
    ListView groups = example.findViewById(R.id.groupsList);
    example.findViewById(R.id.groupHead).performClick();
    android.view.View indiranagar = groups.getAdapter().getView(0, null, groups);
    android.view.View koramangala = groups.getAdapter().getView(1, null, groups);
    assertEquals("Koramangala riders", ((TextView) koramangala.findViewById(R.id.groupName)).getText().toString());
    indiranagar.findViewById(R.id.checkBox).performClick();
    // the second group is ticked and unticked again: only the first is shared with
    koramangala.findViewById(R.id.checkBox).performClick();
    koramangala.findViewById(R.id.checkBox).performClick();
    example.findViewById(R.id.sendShare).performClick();
    await(() -> "Nugget shared".equals(ShadowToast.getTextOfLatestToast()));
    await(() -> read(database().child("feed").child("rider-arjun").child("n01-text")) != null);
    // Meena's feed stays empty, so the ticked-then-unticked Koramangala group was not shared with.
    assertNull(read(database().child("feed").child("rider-meena").child("n01-text")));
    for (String user : new String[] {"rider-arjun", "trainer-asha"}) {
      database().child("feed").child(user).removeValue();
      database().child("notifications").child(user).removeValue();
    }
    database().child("shareRequest").removeValue();
  }
}
