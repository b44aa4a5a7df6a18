/*
 * Checks the retry limit of BillPhotoManager. With an authorization header the server rejects and
 * uploadCountThreshold set to 2, a pending bill photo is tried on each uploadPendingBills pass and
 * its count rises by one per pass. On the pass after the limit it leaves key_bill_photos, and its
 * original and compressed files are deleted.
 */
package in.swiggy.delivery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import in.swiggy.delivery.SignedInPartner;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A bill photo whose upload failed stays pending and is tried again on each pass, until the
 * attempt limit drops it with its files.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingBillsTest {

  private final Context app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

  @Test
  public void failedUploadsAreRetriedUpToTheLimit() throws Exception {
    SignedInPartner.signIn("1004");
    // a session the server no longer knows: every upload fails
    prefs.edit().putString("authorizationHeaders", "ended-session").putInt("uploadCountThreshold", 2).commit();
    BillPhotoManager bills = new BillPhotoManager(app);
    File photo = BillPhotoManager.getBillFile("74000001", false);
    File compressed = BillPhotoManager.getBillFile("74000001", true);
    // Both files must exist so that the final check shows the drop deleted them.
    Files.write(photo.toPath(), new byte[] {1});
    Files.write(compressed.toPath(), new byte[] {1});
    bills.addBillPhoto("74000001");

    for (int pass = 1; pass <= 2; pass++) {
      bills.uploadPendingBills();
      // The sleep lets the failing upload finish, and idling the main looper runs the callback
      // that raises the count: pass 1 gives 1, pass 2 gives 2.
      Thread.sleep(200);
      ShadowLooper.idleMainLooper();
      assertEquals(pass, bills.getUploadCount("74000001"));
      assertEquals(Collections.singleton("74000001"), prefs.getStringSet("key_bill_photos", new HashSet<>()));
    }
    // Third pass: the count 2 has reached the threshold 2, so the photo is dropped at once,
    // without waiting for another upload.
    bills.uploadPendingBills();
    assertTrue(prefs.getStringSet("key_bill_photos", new HashSet<>()).isEmpty());
    assertFalse(photo.exists() || compressed.exists());
  }
}
