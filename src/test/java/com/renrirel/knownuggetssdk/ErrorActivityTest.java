/*
 * Checks the SDK's error screen through Robolectric. The activity is started with an "error"
 * extra, and the test asserts that its dialog is showing with that text as the message. It then
 * taps the positive button and expects the activity to be finishing.
 */
package com.renrirel.knownuggetssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The SDK's error screen: the message in a dialog whose ok leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

  @Test
  public void showsTheErrorAndOkLeaves() {
    // setup() drives the activity through create, start and resume, so the dialog is already up
    // when it is read.
    ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class).putExtra("error", "Could not load the nugget"))
        .setup().get();
    assertTrue(error.dialog.isShowing());
    assertEquals("Could not load the nugget",
        ((TextView) error.dialog.findViewById(android.R.id.message)).getText().toString());
    error.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Runs whatever the click posted to the main looper, so the finish is in effect before the
    // assertion.
    ShadowLooper.idleMainLooper();
    assertTrue(error.isFinishing());
  }
}
