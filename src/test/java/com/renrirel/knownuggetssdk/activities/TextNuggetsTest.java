/*
 * Checks reading and offline saving for two feed nuggets, a text nugget and an image plus text
 * nugget. Each screen's title or notes must match the seeded text. Tapping download must store a
 * local copy of the picture in MediaDbHelper and set the nugget's savedOfflineCount to 1. For the
 * text nugget, a second tap must delete the copy, clear the stored entry and bring the count back
 * to 0. The image nugget's picture then opens a full-screen carousel showing a single page.
 */
package com.renrirel.knownuggetssdk.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.CarouselActivity;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.utils.MediaDbHelper;
import in.swiggy.delivery.view.activities.KnowNuggetsActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reading a text or image+text nugget from the feed and saving it offline. */
@RunWith(RobolectricTestRunner.class)
public class TextNuggetsTest {

  /**
   * Depth-first search that returns the view itself when it is an ImageView. Otherwise it returns
   * the first match among its descendants, or null when there is none.
   */
  private static ImageView firstImage(View view) {
    if (view instanceof ImageView) {
      return (ImageView) view;
    }
    // The instanceof test in the loop condition means a plain View that is not an ImageView ends
    // the loop at once.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Compares as a Long, so an absent value (null) or a value of another boxed type never matches.
   */
  private static boolean savedCount(String nugget, long count) {
    return Long.valueOf(count).equals(read(database().child("nuggets").child(nugget).child("savedOfflineCount")));
  }

  @Test
  public void textNuggetsAreReadAndSavedOffline() throws InterruptedException {
    // Storage write permission is granted up front, so saving a picture to the device can proceed.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    signIn();
    KnowNuggetsActivity feed = open();
    TextNuggetActivity text = openNugget(feed, "n01-text", TextNuggetActivity.class);
    assertEquals("Greeting the customer", ((TextView) text.findViewById(R.id.playbackTitle)).getText().toString());
    assertTrue(((TextView) text.findViewById(R.id.notesTv)).getText().toString().startsWith("Smile, say your name"));
    // its seeded comments are allowed: the comments area shows
    assertEquals(View.VISIBLE, text.findViewById(R.id.CommentsArea).getVisibility());

    // saving keeps a copy of the nugget's picture on the device; a second tap removes it
    MediaDbHelper store = new MediaDbHelper(text);
    text.findViewById(R.id.downloadView).performClick();
    await(() -> store.hasImages("n01-text") && new File(store.getImageUrls("n01-text").get(0)).length() == 88
        && savedCount("n01-text", 1));
    // The file is captured before the second tap, because afterwards the stored list no longer
    // names it.
    File copy = new File(store.getImageUrls("n01-text").get(0));
    text.findViewById(R.id.downloadView).performClick();
    // Removing needs all three at once: no stored entry, no file, and the count back at 0.
    await(() -> !store.hasImages("n01-text") && !copy.exists() && savedCount("n01-text", 0));

    TextImageNuggetActivity image = openNugget(feed, "n02-imgtext", TextImageNuggetActivity.class);
    assertTrue(((TextView) image.findViewById(R.id.notesTv)).getText().toString().startsWith("Check that the seal"));
    image.findViewById(R.id.downloadView).performClick();
    await(() -> store.hasImages("n02-imgtext") && new File(store.getImageUrls("n02-imgtext").get(0)).length() == 88
        && savedCount("n02-imgtext", 1));
    // its picture opens full screen
    firstImage(image.findViewById(R.id.imageCarousel)).performClick();
    // Takes the intent that the picture tap started, and builds the carousel from it.
    Intent full = shadowOf(image).getNextStartedActivity();
    CarouselActivity carousel = Robolectric.buildActivity(CarouselActivity.class, full).setup().get();
    // "1/1": the nugget has exactly one picture.
    assertEquals("1/1", ((TextView) carousel.findViewById(R.id.tvPageNo)).getText().toString());
  }
}
