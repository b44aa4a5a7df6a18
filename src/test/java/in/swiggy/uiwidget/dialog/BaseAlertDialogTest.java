/*
 * Shows a BaseAlertDialog over a bare AppCompatActivity with title, message and button text but no
 * drawable, then checks the bound views and that tapping the close icon leaves the dialog no
 * longer added.
 */
package in.swiggy.uiwidget.dialog;

import static in.swiggy.delivery.SignedInPartner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import in.swiggy.uiwidget.R;
import in.swiggy.uiwidget.databinding.DialogMainBinding;
import in.swiggy.uiwidget.dialog.model.AlertDialogInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseAlertDialogTest {

  @Test
  public void showsTheInfoTextsAndTheCloseIconDismisses() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    AlertDialogInfo info = new AlertDialogInfo.AlertDialogInfoBuilder()
        .setTitle("Could not load")
        .setMessage("Check your connection")
        .setButtonText("Retry")
        .setDrawableRes(AlertDialogInfo.NO_RESOURCE)
        .build();

    BaseAlertDialog dialog = BaseAlertDialog.show(activity, info);
    // Runs what show posted to the main looper, so that getView has a view to return.
    ShadowLooper.idleMainLooper();

    View root = dialog.getView();
    DialogMainBinding binding = android.databinding.DataBindingUtil.getBinding(root);
    // The button text, not the title, is what messageText holds.
    assertEquals("Retry", binding.messageText.getText().toString());
    // NO_RESOURCE as the drawable leaves the icon hidden.
    assertEquals(View.GONE, binding.messageIcon.getVisibility());
    assertTrue(texts(root).contains("Could not load"));
    assertTrue(texts(root).contains("Check your connection"));
    // no subtitle was given: its view is gone
    assertEquals(2 + 1, texts(root).size());

    root.findViewById(R.id.dialog_closeIV).performClick();
    // Lets the dismissal posted by the click run before isAdded is checked.
    ShadowLooper.idleMainLooper();
    assertFalse(dialog.isAdded());
  }
}
