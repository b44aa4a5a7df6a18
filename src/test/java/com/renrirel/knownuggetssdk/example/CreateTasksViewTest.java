/*
 * Drives the example's task-creation view: adding tasks through its dialog, attaching a picked
 * photo to a task that is then cancelled, and sharing the list as a nugget that is read back from
 * the database. addTask clicks the add button, types into the latest dialog, presses the positive
 * button and idles the main looper. The test checks the stored nugget's type, author, published
 * flag and ordered tasks, then deletes it.
 */
package com.renrirel.knownuggetssdk.example;

import static com.renrirel.knownuggetssdk.example.NotificationViewsTest.show;
import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.views.task.CreateTasksView;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Writing a task list and sharing it as a nugget, through the SDK's example. */
@RunWith(RobolectricTestRunner.class)
public class CreateTasksViewTest {

  /**
   * Expects the add button to open an AlertDialog; getLatestAlertDialog returns whichever dialog
   * was shown last, so one addTask must finish before the next starts.
   */
  private static void addTask(ViewExampleActivity example, String text) {
    example.findViewById(R.id.addTask).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(R.id.edit)).setText(text);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idles the main looper so work posted by the positive button runs before the caller reads the
    // task list.
    ShadowLooper.idleMainLooper();
  }

  @Test
  @SuppressWarnings("unchecked")
  public void tasksAreSharedAsATaskListNugget() throws Exception {
    signIn();
    open();
    ViewExampleActivity example = show("task.CreateTasksView");
    // nothing to share yet
    example.findViewById(R.id.ShareTasks).performClick();
    // Sharing with no tasks is refused with a toast.
    assertEquals("Add a task", ShadowToast.getTextOfLatestToast());
    // A task with empty text goes through the dialog too; only two tasks are listed later, so it
    // is not kept.
    addTask(example, "");
    // a photo picked for a task that is then cancelled goes with it
    example.findViewById(R.id.addTask).performClick();
    // Writes an 8 by 8 PNG to external storage so that a content Uri can be made for it under the
    // app's FileProvider authority, the package name plus ".provider".
    File png = new File(Environment.getExternalStorageDirectory(), "tyre.png");
    try (OutputStream out = Files.newOutputStream(png.toPath())) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The result goes straight to the CreateTasksView, the first child of the content frame, with
    // request code 10 and the file's content Uri as its data.
    Application app = RuntimeEnvironment.getApplication();
    ((CreateTasksView) ((ViewGroup) example.findViewById(android.R.id.content)).getChildAt(0)).onActivityResult(10, Activity.RESULT_OK,
        new Intent().setData(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", png)));
    // a photo smaller than the target keeps its own size, and so its shape
    Bitmap shown = ((BitmapDrawable) ((ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imgPreview)).getDrawable()).getBitmap();
    // 8 by 8 in and 8 by 8 out: nothing was scaled.
    assertEquals(8, shown.getWidth());
    assertEquals(8, shown.getHeight());
    // The negative button cancels the task holding the photo; the first stored task later has no
    // downloadUrl, so the photo did not reach a kept task.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    addTask(example, "Check the tyres");
    addTask(example, "Fill the tank");
    ListView tasks = example.findViewById(R.id.taskList);
    assertEquals(2, tasks.getCount());
    // Rows are numbered from 1, so row 1 reads "2. Fill the tank".
    assertEquals("2. Fill the tank", ((TextView) tasks.getAdapter().getView(1, null, tasks)).getText().toString());

    ((EditText) example.findViewById(R.id.nugget_title)).setText("Monday bike check");
    example.findViewById(R.id.ShareTasks).performClick();
    await(() -> "Tasks shared".equals(ShadowToast.getTextOfLatestToast()));
    // Reads every nugget and finds the new one by its name, since the test does not know the key
    // it was stored under.
    Map<String, Map<String, Object>> nuggets = (Map<String, Map<String, Object>>) read(database().child("nuggets"));
    String key = nuggets.keySet().stream().filter(k -> "Monday bike check".equals(nuggets.get(k).get("name"))).findFirst().get();
    Map<String, Object> made = nuggets.get(key);
    assertEquals("tasklist", made.get("type"));
    assertEquals(uid(), made.get("author"));
    assertEquals(true, made.get("published"));
    // payload.complexTasks holds the tasks in the order they were added, each with its title.
    List<Map<String, Object>> complex = (List<Map<String, Object>>) ((Map<String, Object>) made.get("payload")).get("complexTasks");
    assertEquals("Check the tyres", complex.get(0).get("title"));
    assertNull(complex.get(0).get("downloadUrl"));
    assertEquals("Fill the tank", complex.get(1).get("title"));
    // the SDK's database lives on in this JVM: the new nugget would reach the feeds of later sign-ins
    database().child("nuggets").child(key).removeValue();
  }
}
