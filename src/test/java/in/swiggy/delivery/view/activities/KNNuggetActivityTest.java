/*
 * Drives the nugget screen for three seeded nuggets: a quiz, a survey, and a task list whose
 * per-task status is read back from the SDK's Firebase database. Each test signs a new partner in,
 * opens the feed and taps the nugget's row, then works the KNNuggetActivity that the tap starts.
 * Each result is checked twice, once on screen through the latest dialog or toast and once in the
 * database through read. A click's effect can only be asserted after the main looper has run its
 * queued work. dialog, message, responses and status are small readers over that shared state.
 */
package in.swiggy.delivery.view.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.shown;
import static in.swiggy.delivery.SignedInPartner.tap;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import in.swiggy.delivery.StartApp;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Quizzes, surveys and task lists shown in the nugget screen. */
@RunWith(RobolectricTestRunner.class)
public class KNNuggetActivityTest {

  /**
   * Runs the queued main-looper work first, so a dialog that the last click posted already exists.
   * The cast fails if the latest dialog is not a support AlertDialog.
   */
  private static AlertDialog dialog() {
    ShadowLooper.idleMainLooper();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /**
   * Returns the text of the latest dialog's standard message view. It throws a
   * NullPointerException if that dialog has no message view.
   */
  private static String message() {
    return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
  }

  /** The answers the backend received for the quiz, by question. */
  private static String responses(String quiz) {
    // A TreeMap sorts the answers by question key, so the string form is stable, e.g. {0=2,
    // 1=seal, 2=2}, whatever order the database returns the responses in.
    java.util.TreeMap<Object, Object> out = new java.util.TreeMap<>();
    // read returns null when nothing is stored under the path, as after a survey submitted with no
    // answers. That case becomes an empty list, so the result is {}.
    Map<?, ?> all = (Map<?, ?>) read(database().child("quizResponseRequest"));
    for (Object response : all == null ? Arrays.asList() : all.values()) {
      Map<?, ?> r = (Map<?, ?>) response;
      // Keeps only this quiz's answers from the current SDK user, so rows written by earlier tests
      // under other users are left out.
      if (quiz.equals(r.get("quizId")) && uid().equals(r.get("user"))) {
        out.put(r.get("question"), r.get("response"));
      }
    }
    return out.toString();
  }

  /**
   * Answers question 0 by tapping the option labelled Thermal bag, which is recorded as 2. The
   * screen is left on the free-text question.
   */
  private static KNNuggetActivity quiz() throws InterruptedException {
    signIn();
    KNNuggetActivity quiz = openNugget(open(), "n08-quiz", KNNuggetActivity.class);
    tap(quiz, "Thermal bag");
    return quiz;
  }

  @Test
  public void quizIsAnsweredAndScored() throws InterruptedException {
    KNNuggetActivity quiz = quiz();
    ((EditText) quiz.findViewById(R.id.freetextAnswer)).setText("seal");
    quiz.findViewById(R.id.freetextSubmit).performClick();
    tap(quiz, "No");

    // All three answers are right, so the score is 3/3. Choice answers are stored as option
    // indexes and the free-text answer as its raw text.
    assertEquals("You scored 3/3", message());
    assertEquals("{0=2, 1=seal, 2=2}", responses("n08-quiz"));
    dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idles the looper so the dialog click's work has run before isFinishing is checked.
    ShadowLooper.idleMainLooper();
    assertTrue(quiz.isFinishing());
  }

  @Test
  public void quizSubmittedWithAnUnansweredQuestionScoresItWrong() throws InterruptedException {
    KNNuggetActivity quiz = quiz();
    // the free-text question is sent empty
    quiz.findViewById(R.id.freetextSubmit).performClick();
    tap(quiz, "Yes");

    // Only question 0 scores. The empty free-text answer is still stored, as the empty value after
    // 1=, and counts as wrong, and Yes is stored as option 1, which is also wrong.
    assertEquals("You scored 1/3", message());
    assertEquals("{0=2, 1=, 2=1}", responses("n08-quiz"));
  }

  @Test
  public void surveyAnswersAreSentAndUnansweredOnesSkipped() throws InterruptedException {
    signIn();
    KNNuggetActivity survey = openNugget(open(), "n09-survey", KNNuggetActivity.class);
    // nothing answered yet
    survey.findViewById(R.id.bSubmit).performClick();
    // Submitting with nothing chosen only toasts and writes no responses, which responses reads as
    // {}.
    assertEquals("Please answer survey", ShadowToast.getTextOfLatestToast());
    assertEquals("{}", responses("n09-survey"));

    // The two taps on the multi-choice question are stored together as a list of option indexes,
    // [1, 3]. The rating tap is stored as 9.
    tap(survey, "Evening");
    tap(survey, "Traffic");
    tap(survey, "Finding addresses");
    tap(survey, "9");
    survey.findViewById(R.id.bSubmit).performClick();

    assertEquals("You have completed.", message());
    assertEquals("{0=2, 1=[1, 3], 2=9}", responses("n09-survey"));
  }

  /**
   * Reads one task's status string, by task index, from this user's progress on the task-list
   * nugget. It is null until the screen writes it.
   */
  private static String status(int task) {
    return (String) read(database().child("taskProgress/n10-tasks").child(uid()).child(task + "/status"));
  }

  @Test
  public void taskListIsStartedPausedPhotographedAndDone() throws InterruptedException, IOException {
    signIn();
    KNNuggetActivity tasks = openNugget(open(), "n10-tasks", KNNuggetActivity.class);
    // Remarks (0) appearing is the sign that the first task has been drawn.
    await(() -> shown(tasks, "Remarks (0)") != null);
    assertEquals("Check the helmet", ((TextView) tasks.findViewById(R.id.tvTaskTitle)).getText().toString());

    tasks.findViewById(R.id.bStart).performClick();
    // The wait covers both the stored status and the button swap, so the next click goes to a
    // visible Pause button.
    await(() -> "In Progress".equals(status(0)) && tasks.findViewById(R.id.bPause).getVisibility() == View.VISIBLE);
    tasks.findViewById(R.id.bPause).performClick();
    await(() -> "Paused".equals(status(0)) && tasks.findViewById(R.id.bStart).getVisibility() == View.VISIBLE);

    // a progress photo from the camera (the framework has the device's media scanner register its file)
    Robolectric.setupContentProvider(StartApp.MediaScanner.class, MediaStore.AUTHORITY);
    // Opens the floating menu, then the add-image action. Entry 1 of the chooser dialog is the one
    // that starts the camera.
    tasks.findViewById(R.id.fabMain).performClick();
    tasks.findViewById(R.id.fabAddImage).performClick();
    dialog().getListView().performItemClick(null, 1, 1);
    Intent camera = shadowOf(tasks).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    // The camera intent's output URI names the file the screen reads back. A 40x30 JPEG is written
    // there in the camera's place, then receiveResult returns RESULT_OK to the screen.
    File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    shadowOf(tasks).receiveResult(camera, Activity.RESULT_OK, new Intent());
    await(() -> shown(tasks, "Images (1)") != null);
    // Images are stored as a map of entries, each with a url. The first entry's url must point to
    // a file that exists on disk.
    Map<?, ?> images = (Map<?, ?>) read(database().child("taskProgress/n10-tasks").child(uid()).child("0/images"));
    String url = (String) ((Map<?, ?>) images.values().iterator().next()).get("url");
    assertTrue(new File(Uri.parse(url).getPath()).isFile());

    // Completing asks for confirmation. Task 0 becomes Done and the screen stays open, because
    // task 1 is not done yet.
    tasks.findViewById(R.id.bComplete).performClick();
    dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(() -> "Done".equals(status(0)));
    assertFalse(tasks.isFinishing());
  }

  @Test
  public void openedTaskListIsSeenAndADoneTaskStaysDone() throws InterruptedException {
    signIn();
    KnowNuggetsActivity feed = open();
    KNNuggetActivity tasks = openNugget(feed, "n10-tasks", KNNuggetActivity.class);
    // Just opening the list marks both tasks Seen before any action.
    await(() -> "Seen".equals(status(0)) && "Seen".equals(status(1)));
    tasks.findViewById(R.id.bComplete).performClick();
    dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(() -> "Done".equals(status(0)));

    // opened again, the first task stays done
    KNNuggetActivity again = openNugget(feed, "n10-tasks", KNNuggetActivity.class);
    await(() -> shown(again, "Remarks (0)") != null);
    assertEquals("Done", status(0));
    assertEquals("Seen", status(1));
  }

  @Test
  public void sharedTaskListShowsItsTabs() throws InterruptedException {
    signIn();
    KnowNuggetsActivity feed = open();
    await(() -> row(feed, "n11-shared") >= 0);
    // The shared nugget goes through nuggetSelected with both flags false instead of a row tap,
    // and the intent it starts is built into a screen by hand.
    feed.nuggetSelected(((FeedListItem) list(feed).getItemAtPosition(row(feed, "n11-shared"))).getNugget(), false, false);
    KNNuggetActivity tasks = Robolectric.buildActivity(KNNuggetActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
    await(() -> shown(tasks, "Images (0)") != null);
    // The shared list shows its tabs with the progress area hidden.
    assertEquals(View.GONE, tasks.findViewById(R.id.flProgress).getVisibility());
  }

  @Test
  public void lastTaskDoneLeavesTheFeed() throws InterruptedException {
    signIn();
    KNNuggetActivity tasks = openNugget(open(), "n10-tasks", KNNuggetActivity.class);
    await(() -> shown(tasks, "Remarks (0)") != null);
    // Completes both tasks in turn. done copies task because the lambda needs an effectively final
    // variable.
    for (int task = 0; task < 2; task++) {
      tasks.findViewById(R.id.bComplete).performClick();
      dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      int done = task;
      await(() -> "Done".equals(status(done)));
    }
    // When the last task is Done, the nugget's entry leaves the partner's feed and the screen
    // finishes.
    assertNull(read(database().child("feed").child(uid()).child("n10-tasks")));
    assertTrue(tasks.isFinishing());
  }
}
