package com.renrirel.knownuggetssdk.example;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import bolts.Task;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A task's remark and progress, edited in the SDK's example opened for that task as an app opens it. */
@RunWith(RobolectricTestRunner.class)
public class TaskRemarkViewTest {

  private static ViewExampleActivity remark(Nugget nugget, User author) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewExampleActivity.class)
        .putExtra("view", "task.TaskRemarkView").putExtra("nugget", nugget).putExtra("user", author)
        .putExtra("taskTitle", "Check the helmet").putExtra("index", 0);
    return Robolectric.buildActivity(ViewExampleActivity.class, intent).setup().get();
  }

  @Test
  public void remarkIsSavedAndShownAgain() throws InterruptedException {
    signIn();
    open();
    Task<Nugget> nugget = Helper.getNugget(RuntimeEnvironment.getApplication(), "n10-tasks");
    Task<User> author = Helper.getUser(RuntimeEnvironment.getApplication(), "trainer-asha");
    await(() -> nugget.isCompleted() && author.isCompleted());
    ViewExampleActivity example = remark(nugget.getResult(), author.getResult());
    assertEquals("Asha Rao", ((TextView) example.findViewById(R.id.remarkAuthorName)).getText().toString());
    assertEquals("Check the helmet", ((TextView) example.findViewById(R.id.remarkTaskTitle)).getText().toString());
    // a remark without the progress is not saved
    ((EditText) example.findViewById(R.id.remarkEditText)).setText("Half the kit checked");
    example.findViewById(R.id.remarkSave).performClick();
    assertEquals("Please enter the percentage of completion", ShadowToast.getTextOfLatestToast());

    ((EditText) example.findViewById(R.id.percentageEditText)).setText("50");
    example.findViewById(R.id.remarkSave).performClick();
    await(() -> "Remark saved".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("50", read(database().child("taskProgress").child("n10-tasks").child(uid()).child("0").child("progress")));

    ViewExampleActivity again = remark(nugget.getResult(), author.getResult());
    EditText shown = again.findViewById(R.id.remarkEditText);
    await(() -> "Half the kit checked".equals(shown.getText().toString()));
    assertEquals("50", ((EditText) again.findViewById(R.id.percentageEditText)).getText().toString());
  }
}
