/*
 * Drives the example activity's record view as a user would, then checks what reached the
 * database. record builds the activity for a nugget type, and each test fills fields and presses
 * buttons. It then waits for the "Nugget recorded" toast, and made reads the user's new nugget by
 * name and deletes it. The nuggets node outlives each test in this JVM, so every nugget made here
 * is removed once read. Toasts are reset before each further upload so an earlier toast cannot end
 * the wait.
 */
package com.renrirel.knownuggetssdk.example;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import com.renrirel.knownuggetssdk.R;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recording a nugget in the SDK's example, as an app embeds the record view. */
@RunWith(RobolectricTestRunner.class)
public class RecordViewTest {

  /**
   * The type extra picks the variant of the view; the tests use "audio-type", "text" and
   * "image-text". setup() takes the activity through create, start and resume, so its views are
   * ready on return.
   */
  private static ViewExampleActivity record(String type) {
    return Robolectric.buildActivity(ViewExampleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
        ViewExampleActivity.class).putExtra("view", "RecordView").putExtra("type", type)).setup().get();
  }

  /** The user's nugget named so, taken out of the SDK's database (it lives on in this JVM). */
  @SuppressWarnings("unchecked")
  private static Map<String, Object> made(String name) throws InterruptedException {
    // The upload can finish after the toast, so the nugget is polled for. Once found it is
    // deleted, so a later upload under the same prefix cannot match this one.
    await(() -> nugget(name) != null);
    Map.Entry<String, Map<String, Object>> made = nugget(name);
    database().child("nuggets").child(made.getKey()).removeValue();
    return made.getValue();
  }

  @SuppressWarnings("unchecked")
  private static Map.Entry<String, Map<String, Object>> nugget(String name) {
    // Returns the first nugget, in the map's order, whose author is the signed-in user and whose
    // name starts with the given text, else null. A prefix is enough for the text nugget, whose
    // name goes on with the time. The match is case-sensitive, so made("rain route") expects the
    // typed "Rain Route" to be stored in lower case.
    Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) read(database().child("nuggets"));
    return all.entrySet().stream().filter(n -> uid().equals(n.getValue().get("author"))
        && String.valueOf(n.getValue().get("name")).startsWith(name)).findFirst().orElse(null);
  }

  @Test
  @SuppressWarnings("unchecked")
  public void recordedAudioIsUploadedAsANugget() throws Exception {
    signIn();
    open();
    ViewExampleActivity example = record("audio-type");
    ((EditText) example.findViewById(R.id.NameText)).setText("Rain Route");
    example.findViewById(R.id.recordButton).performClick();
    // Robolectric's recorder writes nothing: the recording is put where the view records
    Files.write(new File(Environment.getExternalStorageDirectory(), "AudioSample.mp3").toPath(), new byte[] {1, 2, 3, 4});
    // Stop comes after the four bytes are written, so the share uploads them; the size of 4
    // asserted below is their count.
    example.findViewById(R.id.stopButton).performClick();
    example.findViewById(R.id.ShareNugget).performClick();
    await(() -> "Nugget recorded".equals(ShadowToast.getTextOfLatestToast()));
    Map<String, Object> audio = made("rain route");
    assertEquals("audio-only", audio.get("type"));
    // The audio file's record is the first entry of the payload's audio list.
    Map<String, Object> file = (Map<String, Object>) ((java.util.List<Object>) ((Map<String, Object>) audio.get("payload")).get("audio")).get(0);
    assertEquals(4L, ((Number) file.get("size")).longValue());
    assertEquals(1000L, ((Number) file.get("length")).longValue());

    // a text nugget sent without a title is named by the time
    ShadowToast.reset();
    // Toasts were reset just above, so the wait below can only end on this text nugget's own
    // toast.
    ViewExampleActivity text = record("text");
    ((EditText) text.findViewById(R.id.NotesText)).setText("Carry a raincoat");
    text.findViewById(R.id.SendText).performClick();
    await(() -> "Nugget recorded".equals(ShadowToast.getTextOfLatestToast()));
    // the uploading dialog is gone once it is sent
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertTrue(made("New Message @ ").get("notes").equals("Carry a raincoat"));
  }

  /** The content type the image nugget named so is uploaded with, its image picked from the chooser's row. */
  @SuppressWarnings("unchecked")
  private static Object uploadedType(String name, int row, Intent picked) throws InterruptedException {
    // Each call waits on the same toast text, so the last toast is cleared first.
    ShadowToast.reset();
    ViewExampleActivity example = record("image-text");
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, 0);
    // Clicking the chooser's row starts the picker, which Robolectric only records. That started
    // intent is answered with RESULT_OK and the given data, as the picker would answer it.
    shadowOf(example).receiveResult(shadowOf(example).getNextStartedActivity(), Activity.RESULT_OK, picked);
    ((EditText) example.findViewById(R.id.NameText)).setText(name);
    example.findViewById(R.id.ShareNugget).performClick();
    await(() -> "Nugget recorded".equals(ShadowToast.getTextOfLatestToast()));
    Map<String, Object> payload = (Map<String, Object>) made(name).get("payload");
    // The type is read from the first entry of the payload's images list.
    return ((Map<String, Object>) ((java.util.List<Object>) payload.get("images")).get(0)).get("contentType");
  }

  @Test
  public void pickedImageIsUploadedWithItsType() throws Exception {
    signIn();
    open();
    // the camera app's thumbnail is a JPEG; the gallery's picture is of the type its address gives
    Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    // Row 1 is answered with a bitmap in the data extra, the camera's form of result.
    assertEquals("image/jpeg", uploadedType("Helmet strap", 1, new Intent().putExtra("data", photo)));
    File png = new File(Environment.getExternalStorageDirectory(), "bag.png");
    try (java.io.OutputStream out = Files.newOutputStream(png.toPath())) {
      // The file gets real PNG content, so its data agrees with the .png name the type is expected
      // from.
      photo.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    android.app.Application app = RuntimeEnvironment.getApplication();
    // Row 0 is answered with a content address that FileProvider builds under the package name
    // plus ".provider", ending in bag.png.
    assertEquals("image/png", uploadedType("Bag seal", 0,
        new Intent().setData(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", png))));
  }
}
