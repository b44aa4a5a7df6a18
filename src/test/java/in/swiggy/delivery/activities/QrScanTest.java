/*
 * Drives the bag QR scan screen by calling its decode callback directly with ZXing results, which
 * it checks against the order's code stored under the preference key qrCode. Each scan shows an
 * alert whose text the tests read through message(). Clicking the alert's positive button and
 * idling the main looper lets the screen react before the next step. The first test walks a wrong
 * bag, a retry and the right bag to a finished screen with RESULT_OK and the code saved under
 * qrScan. The second leaves a screen mid-retry and checks that a fresh screen still offers the
 * retry prompt.
 */
package in.swiggy.delivery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The bag's QR code scanned before the bill photo is compared with the order's code. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

  /**
   * Reads the body of whichever dialog was shown last, so call it only after idling the looper;
   * android.R.id.message is the platform AlertDialog's message view.
   */
  private static String message() {
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
  }

  /** A wrong bag is offered a second scan; the right one then passes and the scan screen returns OK. */
  @Test
  public void wrongBagThenRightBag() {
    // The expected code is written with commit, which is synchronous, so it is stored before the
    // screen is built and reads it.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("qrCode", "BAG-7").commit();
    QrScanActivity scan = Robolectric.buildActivity(QrScanActivity.class).setup().get();
    // what the scanner view hands over when it decodes a frame
    scan.handleResult(new Result("BAG-3", null, null, BarcodeFormat.QR_CODE));
    // Idling runs whatever the scan handling queued on the main thread, so the dialog read next is
    // the one for this scan.
    ShadowLooper.idleMainLooper();
    assertEquals("Bag scan was incorrect. Do you want to scan again?", message());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    scan.handleResult(new Result("BAG-7", null, null, BarcodeFormat.QR_CODE));
    ShadowLooper.idleMainLooper();
    assertEquals("QR scan of bag is successful Please proceed with bill image.", message());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    // OK on the success dialog finishes the screen with RESULT_OK, and the scanned code is kept
    // under qrScan for the bill photo step.
    assertTrue(scan.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    assertEquals("BAG-7", PreferenceManager.getDefaultSharedPreferences(scan).getString("qrScan", ""));
  }

  /** A scan screen left after a wrong bag's second try still offers the next order a second try. */
  @Test
  public void nextOrderIsOfferedASecondScanAfterAScreenWasLeft() {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("qrCode", "BAG-7").commit();
    ActivityController<QrScanActivity> first = Robolectric.buildActivity(QrScanActivity.class).setup();
    first.get().handleResult(new Result("BAG-3", null, null, BarcodeFormat.QR_CODE));
    ShadowLooper.idleMainLooper();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    // Leaving through the toolbar's up button and then tearing the controller down mimics a
    // partner backing out between the retry prompt and the second scan.
    shadowOf(first.get()).clickMenuItem(android.R.id.home);
    first.pause().stop().destroy();

    // A new instance with the same stored code must not inherit the first screen's retry state, so
    // the same wrong code again gets the retry prompt.
    QrScanActivity next = Robolectric.buildActivity(QrScanActivity.class).setup().get();
    next.handleResult(new Result("BAG-3", null, null, BarcodeFormat.QR_CODE));
    ShadowLooper.idleMainLooper();
    assertEquals("Bag scan was incorrect. Do you want to scan again?", message());
  }
}
