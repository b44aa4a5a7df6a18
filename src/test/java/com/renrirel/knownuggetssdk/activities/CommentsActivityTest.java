/*
 * Checks the comments screen for the n01-text nugget. The nugget is fetched first and passed to
 * the activity as an extra. The test waits for the two seeded comments to be listed, then sends an
 * empty comment and expects a toast and no new entry in the database. After moving the clock on,
 * it posts real text and expects a third stored comment, a cleared input, and the new comment as
 * the top row with its author label.
 */
package com.renrirel.knownuggetssdk.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** A nugget's comments: the list, and posting one, which the sync then lists on top. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

  /**
   * The index is a child of the RecyclerView as laid out, not an adapter position, so only
   * attached rows can be read.
   */
  static String comment(RecyclerView list, int i) {
    return ((TextView) list.getChildAt(i).findViewById(R.id.Comment_Label)).getText().toString();
  }

  @SuppressWarnings("unchecked")
  static int stored() {
    // Counts the entries under the nugget's comments node. An absent node reads as null and counts
    // as 0.
    Object all = read(database().child("comments").child("n01-text"));
    return all == null ? 0 : ((Map<String, Object>) all).size();
  }

  @Test
  public void postedCommentIsStoredAndListedOnTop() throws InterruptedException {
    signIn();
    open();
    // A one-element array lets the success callback hand its result out of the lambda.
    Nugget[] nugget = {null};
    Helper.getNugget(RuntimeEnvironment.getApplication(), "n01-text").onSuccess(t -> nugget[0] = t.getResult());
    await(() -> nugget[0] != null);
    CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("nugget", nugget[0])).setup().get();
    RecyclerView list = comments.findViewById(R.id.rvComments);
    EditText input = comments.findViewById(R.id.etComment);
    // Waits until at least the two seeded comments are laid out as rows.
    await(() -> list.getChildCount() >= 2);
    assertEquals("A smile goes a long way.", comment(list, 0));

    // an empty comment is refused and nothing is written
    comments.findViewById(R.id.ivSend).performClick();
    assertEquals("Enter Comment", ShadowToast.getTextOfLatestToast());
    // Still 2: the refused send wrote nothing.
    assertEquals(2, stored());

    // a partner has not just sent one: the device has been up for a while
    ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    input.setText("Thanks, will do");
    comments.findViewById(R.id.ivSend).performClick();
    // Both must hold: the third comment is stored and the input has been emptied after sending.
    await(() -> stored() == 3 && input.getText().length() == 0);
    await(() -> list.getChildCount() >= 3 && "Thanks, will do".equals(comment(list, 0)));
    // The top row's author label belongs to the signed-in partner.
    assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.UserId_Label)).getText().toString().startsWith("Ravi"));
  }
}
