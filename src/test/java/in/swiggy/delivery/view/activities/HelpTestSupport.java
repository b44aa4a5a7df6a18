package in.swiggy.delivery.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import backend.Backend;
import in.swiggy.delivery.SignedInPartner;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** For the help tests: a partner signed in as the OTP screen leaves the app, and the screen's texts. */
public final class HelpTestSupport {

  private HelpTestSupport() {
  }

  /** Signs the partner in against the stand-in and stores the config as the OTP screen does. */
  public static Backend signIn(String id) throws Exception {
    return SignedInPartner.signIn(id);
  }

  public static void await(BooleanSupplier done) throws InterruptedException {
    SignedInPartner.await(done);
  }

  public static List<String> texts(Activity activity) {
    return texts(activity.getWindow().getDecorView());
  }

  public static List<String> texts(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    List<String> out = new ArrayList<>();
    collect(root, out);
    return out;
  }

  private static void collect(View view, List<String> out) {
    if (view instanceof TextView && view.isShown()) {
      out.add(((TextView) view).getText().toString());
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      collect(((ViewGroup) view).getChildAt(i), out);
    }
  }

  /** Clicks the one shown view with this text as a finger would: its row, or what takes its clicks. */
  public static void click(Activity activity, String text) {
    texts(activity);
    ArrayList<View> found = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    found.removeIf(view -> !view.isShown());
    assertEquals(text, 1, found.size());
    for (View view = found.get(0); ; view = (View) view.getParent()) {
      if (view.getParent() instanceof AdapterView) {
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        break;
      } else if (view.hasOnClickListeners()) {
        view.performClick();
        break;
      }
    }
    ShadowLooper.idleMainLooper();
  }
}
