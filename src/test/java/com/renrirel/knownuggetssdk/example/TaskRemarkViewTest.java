package com.renrirel.knownuggetssdk.example;

import static com.renrirel.knownuggetssdk.example.NotificationViewsTest.signedIn;
import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A task's remark and progress, edited in the SDK's example opened for that task as an app opens it. */
@RunWith(RobolectricTestRunner.class)
public class TaskRemarkViewTest {

  /** The remark on the second task of the seed's task list, its nugget, author and index given as the start command gives them. */
  private static ViewExampleActivity remark(String partner) throws InterruptedException {
    return signedIn(new Intent(RuntimeEnvironment.getApplication(), ViewExampleActivity.class)
        .putExtra("view", "task.TaskRemarkView").putExtra("nugget", "n10-tasks").putExtra("user", "trainer-asha")
        .putExtra("taskTitle", "Photograph the delivery bag").putExtra("index", "1"), partner);
  }

  @Test
  public void remarkIsSavedAndShownAgain() throws InterruptedException {
    String partner = signIn();
    ViewExampleActivity example = remark(partner);
    assertEquals("Asha Rao", ((TextView) example.findViewById(R.id.remarkAuthorName)).getText().toString());
    assertEquals("Photograph the delivery bag", ((TextView) example.findViewById(R.id.remarkTaskTitle)).getText().toString());
    // a remark without the progress is not saved
    ((EditText) example.findViewById(R.id.remarkEditText)).setText("Half the kit checked");
    example.findViewById(R.id.remarkSave).performClick();
    assertEquals("Please enter the percentage of completion", ShadowToast.getTextOfLatestToast());

    ((EditText) example.findViewById(R.id.percentageEditText)).setText("50");
    example.findViewById(R.id.remarkSave).performClick();
    await(() -> "Remark saved".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("50", read(database().child("taskProgress").child("n10-tasks").child(uid()).child("1").child("progress")));

    ViewExampleActivity again = remark(partner);
    EditText shown = again.findViewById(R.id.remarkEditText);
    await(() -> "Half the kit checked".equals(shown.getText().toString()));
    assertEquals("50", ((EditText) again.findViewById(R.id.percentageEditText)).getText().toString());
  }
}
