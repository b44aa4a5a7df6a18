/*
 * Checks the example's leaderboard and badge views. The first test reads the organization board in
 * the list view and then in the recycler version. The second reads the badge grid, follows a badge
 * click to the board started for that badge, and shows the badge dialog to check that dismissing
 * it finishes its host. row joins a cell's rank, name and score with spaces so that one string
 * checks all three.
 */
package com.renrirel.knownuggetssdk.example;

import static com.renrirel.knownuggetssdk.example.NotificationViewsTest.show;
import static com.renrirel.knownuggetssdk.example.NotificationViewsTest.signedIn;
import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.customViews.DonutProgress;
import com.renrirel.knownuggetssdk.views.badge.BadgeDialogView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's leaderboards and badges, opened through its example as an app embeds them. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardBadgesTest {

  /**
   * The score text is used as shown, which on a badge's board includes the out-of total, as in "95
   * / 100".
   */
  static String row(View cell) {
    return ((TextView) cell.findViewById(R.id.LeaderSerial)).getText() + " "
        + ((TextView) cell.findViewById(R.id.LeaderAvatarName)).getText() + " "
        + ((TextView) cell.findViewById(R.id.LeaderBoardScore)).getText();
  }

  @Test
  public void leaderboardsRankByScore() throws InterruptedException {
    // the organization's board: each user's scores on its badges added up, highest first; the example
    // that signs its user in shows it once the user (and so the organization) is resolved
    ListView board = signedIn("leaderBoard.LeaderBoardView").findViewById(R.id.LeaderBoardList);
    // The board fills after the user is resolved, so the count is awaited; ranks 1 and 3 are
    // checked here and rank 2 in the recycler version.
    await(() -> board.getAdapter().getCount() == 3);
    assertEquals("1 Asha Rao 105", row(board.getAdapter().getView(0, null, board)));
    assertEquals("3 Arjun Das 70", row(board.getAdapter().getView(2, null, board)));

    RecyclerView v2 = show("leaderBoard.LeaderBoardViewV2").findViewById(R.id.rvLeaderBoard);
    // At least three attached children, so child 1 exists and is bound before it is read.
    await(() -> v2.getChildCount() >= 3);
    assertEquals("2 Meena Iyer 95", row(v2.getChildAt(1)));
  }

  @Test
  public void badgesShowProgressAndOpenTheirBoard() throws InterruptedException {
    signIn();
    open();
    ViewExampleActivity badges = show("badge.BadgesView");
    GridView grid = badges.findViewById(R.id.badge_grid);
    // Two badges once loaded; the card at position 0 is the one checked.
    await(() -> grid.getAdapter().getCount() == 2);
    View rain = grid.getAdapter().getView(0, null, grid);
    assertEquals("Rain rider", ((TextView) rain.findViewById(R.id.badge_nameLabel)).getText().toString());
    // the new user has no score yet
    assertEquals(0, ((DonutProgress) rain.findViewById(R.id.progressLoading)).getProgress());

    // The click starts an activity; its intent is taken and built into a new ViewExampleActivity,
    // whose setup runs the badge's board.
    grid.performItemClick(null, 0, 0);
    ViewExampleActivity leaders = Robolectric.buildActivity(ViewExampleActivity.class,
        shadowOf(badges).getNextStartedActivity()).setup().get();
    ListView board = leaders.findViewById(R.id.LeaderBoardList);
    await(() -> board.getAdapter().getCount() == 3);
    // This board ranks by the score on this badge alone, so the order differs from the
    // organization board.
    assertEquals("1 Meena Iyer 95 / 100", row(board.getAdapter().getView(0, null, board)));
    assertEquals("3 Arjun Das 40 / 100", row(board.getAdapter().getView(2, null, board)));

    // the badge dialog tells its host when it is dismissed
    ViewExampleActivity dialog = show("badge.BadgeDialogView");
    // The dialog view is the first child of the content frame, and initBadgeView is called on it
    // directly with an image URL, message and badge name.
    BadgeDialogView view = (BadgeDialogView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    view.initBadgeView("file:///badge.png", "You earned a badge", "Rain rider");
    assertEquals("Rain rider", ((TextView) dialog.findViewById(R.id.badge_textLabel)).getText().toString());
    dialog.findViewById(R.id.dismissLabel).performClick();
    // isFinishing shows that the dismiss click finished the host activity.
    assertTrue(dialog.isFinishing());
  }
}
