package in.swiggy.uiwidget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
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
    ShadowLooper.idleMainLooper();

    View root = dialog.getView();
    DialogMainBinding binding = android.databinding.DataBindingUtil.getBinding(root);
    assertEquals("Retry", binding.messageText.getText().toString());
    assertEquals(View.GONE, binding.messageIcon.getVisibility());
    assertTrue(texts(root).contains("Could not load"));
    assertTrue(texts(root).contains("Check your connection"));
    // no subtitle was given: its view is gone
    assertEquals(2 + 1, visibleTexts(root));

    root.findViewById(R.id.dialog_closeIV).performClick();
    ShadowLooper.idleMainLooper();
    assertFalse(dialog.isAdded());
  }

  private static java.util.List<String> texts(View root) {
    java.util.List<String> out = new java.util.ArrayList<>();
    collect(root, out, false);
    return out;
  }

  private static int visibleTexts(View root) {
    java.util.List<String> out = new java.util.ArrayList<>();
    collect(root, out, true);
    return out.size();
  }

  private static void collect(View v, java.util.List<String> out, boolean visibleOnly) {
    if (v instanceof TextView && (!visibleOnly || v.getVisibility() == View.VISIBLE)) {
      out.add(((TextView) v).getText().toString());
    }
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, visibleOnly);
    }
  }
}
