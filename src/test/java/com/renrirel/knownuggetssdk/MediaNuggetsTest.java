/*
 * Signs a partner in, opens the feed, and opens several media nuggets from it. It drives each
 * audio, video and YouTube screen through play and pause, and checks the analytics records those
 * taps write under the signed-in user's id. It also checks the page label of a banner carousel. It
 * then follows a playlist: the first item it starts for result, then a move to its next item,
 * which is a quiz.
 */
package com.renrirel.knownuggetssdk;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.activities.VerticalNugget.VerticalNuggetActivity;
import com.renrirel.knownuggetssdk.activities.VideoNuggetActivity;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.views.quiz.QuizView;
import in.swiggy.delivery.view.activities.KnowNuggetsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The audio, video, YouTube, playlist and banner nuggets of the feed. */
@RunWith(RobolectricTestRunner.class)
public class MediaNuggetsTest {

  /**
   * Only VISIBLE counts. INVISIBLE and GONE both read as not shown, and a missing id throws rather
   * than returning false.
   */
  private static boolean shows(Activity screen, int id) {
    return screen.findViewById(id).getVisibility() == View.VISIBLE;
  }

  /** Plays (once the player is ready) and pauses with the screen's own buttons. */
  private static void playAndPause(Activity screen, int play, int pause) throws InterruptedException {
    // The play click sits inside the check, so it is repeated on every retry. A tap that arrives
    // before the player can start is simply tried again until pause appears.
    await(() -> {
      screen.findViewById(play).performClick();
      return shows(screen, pause);
    });
    // After pausing, the play button must be visible again.
    screen.findViewById(pause).performClick();
    assertTrue(shows(screen, play));
  }

  @Test
  public void mediaPlaylistAndBannerNuggetsOpenAndPlay() throws InterruptedException {
    signIn();
    KnowNuggetsActivity feed = open();

    playAndPause(openNugget(feed, "n03-audio", MediaNuggetActivity.class), R.id.playButton, R.id.pauseButton);
    // A play event is stored under the nugget key and then the user's id.
    assertNotNull(read(database().child("analytics/playEvents/nuggets/n03-audio").child(uid())));
    // the video screen plays an audio nugget too, from its first audio item
    FeedListItem audio = (FeedListItem) list(feed).getItemAtPosition(row(feed, "n03-audio"));
    playAndPause(Robolectric.buildActivity(VideoNuggetActivity.class, new Intent(feed, VideoNuggetActivity.class)
        .putExtra("nugget", audio.getNugget()).putExtra("author", audio.getAuthor()).putExtra("type", "AUD")).setup().get(),
        R.id.ivPlay, R.id.ivPause);
    // The same video screen, now opened from the feed for a video nugget, uses the default flow
    // without the AUD type.
    playAndPause(openNugget(feed, "n05-video", VideoNuggetActivity.class), R.id.ivPlay, R.id.ivPause);
    YTMediaActivity youtube = openNugget(feed, "n06-youtube", YTMediaActivity.class);
    playAndPause(youtube, R.id.ivPlay, R.id.ivPause);
    // The YouTube screen records pauses as well as plays, under pauseEvents.
    assertNotNull(read(database().child("analytics/pauseEvents/nuggets/n06-youtube").child(uid())));

    VerticalNuggetActivity banner = openNugget(feed, "n07-banner", VerticalNuggetActivity.class);
    // The carousel's page label starts at "1/2": the first of its two pages.
    assertEquals("1/2", ((TextView) banner.findViewById(R.id.posterImageCarousel).findViewById(R.id.tvPageNo))
        .getText().toString());

    // the playlist fetches its items from the backend and opens them in turn
    PlaylistActivity playlist = openNugget(feed, "n12-playlist", PlaylistActivity.class);
    // The playlist starts its first item for result only after fetching. The check returns true
    // once a started intent is queued, and peek leaves that intent in place for the next line.
    await(() -> shadowOf(playlist).peekNextStartedActivityForResult() != null);
    Intent first = shadowOf(playlist).getNextStartedActivityForResult().intent;
    assertEquals(MediaNuggetActivity.class.getName(), first.getComponent().getClassName());
    // The first item is the n01-text nugget, passed as a serializable extra.
    assertEquals("n01-text", ((Nugget) first.getSerializableExtra("nugget")).getKey());
    // The started item is built and set up so it actually runs.
    Robolectric.buildActivity(MediaNuggetActivity.class, first).setup();
    playlist.findViewById(R.id.ivNext).performClick();
    // After next, the container's first child is a quiz view, and the next button's label changes
    // to "Done".
    assertTrue(((ViewGroup) playlist.findViewById(R.id.flContainer)).getChildAt(0) instanceof QuizView);
    assertEquals("Done", ((TextView) playlist.findViewById(R.id.ivNext)).getText().toString());
  }
}
