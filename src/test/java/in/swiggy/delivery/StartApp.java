package in.swiggy.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.List;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (build-tools/start.sh): starts the app under Robolectric as a device would, the
 * Application first, then the launcher activity or the one named by -Dstart.activity with the
 * extras of -Dstart.extras (key=value,key=value), writes a PNG of its screen to target/screens/ and
 * prints the texts on it. With -Dstart.commands=FILE it then reads a user's commands from FILE (the
 * script passes the terminal through a pipe): "type ID TEXT" (ID also a field's hint), "click ID" (view ids by name, or the text shown, or an icon button's label, in a dialog first; a tap goes to the nearest clickable parent), "scan CODE" (a QR code before the
 * scan screen's camera), "back", "show" (the screen again, once the app has had time to answer), "quit"; an activity that a command
 * starts is opened in turn. Not part of the plain test run (its
 * name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  private Activity current;
  /** The activities under the current one, which come back when it finishes, with its result. */
  private final java.util.ArrayDeque<Activity> below = new java.util.ArrayDeque<>();
  /** Each open activity's controller: the device pauses the one covered and resumes it when it comes back. */
  private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

  @Test
  public void start() throws Exception {
    System.out.println("backend: " + backend.Backend.startForApp().getBaseUrl());
    Intent intent = new Intent();
    String name = System.getProperty("start.activity", "");
    if (name.isEmpty()) {
      Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
          .setPackage(RuntimeEnvironment.getApplication().getPackageName());
      List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
          .queryIntentActivities(launcher, 0);
      name = found.get(0).activityInfo.name;
    } else if (name.startsWith(".")) {
      name = "in.swiggy.delivery" + name;
    }
    for (String pair : System.getProperty("start.extras", "").split(",")) {
      int eq = pair.indexOf('=');
      if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
    }
    intent.setClassName(RuntimeEnvironment.getApplication(), name);
    open(intent);

    String commands = System.getProperty("start.commands", "");
    if (commands.isEmpty()) return;
    try (BufferedReader in = new BufferedReader(new FileReader(commands))) {
      System.out.println("commands: type ID TEXT | click ID | scan CODE | back | show | quit");
      for (String line; (line = next(in)) != null && !line.trim().equals("quit"); ) {
        String[] words = line.trim().split("\\s+", line.trim().startsWith("click ") ? 2 : 3);
        if (words[0].equals("type") && words.length == 3) {
          // a field without an id by its hint as printed ("type Bill amount 405"): the text is the last word
          int last = line.trim().lastIndexOf(' ');
          View field = withHint(line.trim().substring(5, last).trim());
          if (field != null) {
            words[2] = line.trim().substring(last + 1);
          } else {
            try {
              field = find(words[1]);
            } catch (IllegalArgumentException e) {
              System.out.println("? " + e.getMessage());
              continue;
            }
          }
          ((TextView) field).setText(words[2]);
        } else if (words[0].equals("click") && words.length == 2) {
          View view;
          try {
            view = find(words[1]);
          } catch (IllegalArgumentException e) {
            System.out.println("? " + e.getMessage());
            continue;
          }
          SignedInPartner.tap(view);
        } else if (words[0].equals("scan") && words.length == 2 && current instanceof ZXingScannerView.ResultHandler) {
          // a code held before the camera of a scan screen: the scanner hands over what it decoded
          ((ZXingScannerView.ResultHandler) current).handleResult(new Result(words[1], null, null, BarcodeFormat.QR_CODE));
        } else if (words[0].equals("back")) {
          current.onBackPressed();
        } else if (!words[0].equals("show")) {
          System.out.println("? " + line);
          continue;
        }
        settle();
      }
    }
  }

  /** The user's next command; until it comes, the app runs on (its timers post to the main thread). */
  private static String next(BufferedReader in) throws Exception {
    while (!in.ready()) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    return in.readLine();
  }

  @SuppressWarnings("unchecked")
  private void open(Intent intent) throws Exception {
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    if (current != null) {
      below.push(current);
      controllers.get(current).pause().stop();
    }
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
    current = controller.get();
    controllers.put(current, controller);
    ShadowLooper.idleMainLooper();
    show();
  }

  /** The view by id name (the app's ids, else android's) or else by its text, in the dialog shown first, else on the screen. */
  private View find(String idName) {
    int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
    if (id == 0) id = current.getResources().getIdentifier(idName, "id", "android");
    Dialog dialog = ShadowDialog.getLatestDialog();
    View view = id == 0 || dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    if (view == null && id != 0) view = current.findViewById(id);
    if (view == null && id == 0) view = SignedInPartner.shown(current, idName);
    if (view == null && id == 0) {
      // an icon button, by the label it gives a screen reader
      java.util.ArrayList<View> icons = new java.util.ArrayList<>();
      current.getWindow().getDecorView().findViewsWithText(icons, idName, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
      for (View icon : icons) if (view == null && idName.contentEquals(icon.getContentDescription())) view = icon;
    }
    if (view == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
    return view;
  }

  /** The shown field with the hint, in the dialog shown, else on the screen, or null. */
  private View withHint(String hint) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
    views.add(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView());
    while (!views.isEmpty()) {
      View view = views.poll();
      if (view.getVisibility() != View.VISIBLE) continue;
      if (view instanceof TextView && hint.equals(String.valueOf(((TextView) view).getHint()))) return view;
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views.add(((ViewGroup) view).getChildAt(i));
    }
    return null;
  }

  /** Lets the main thread and the backend answer for up to three seconds, then follows what the app did. */
  private void settle() throws Exception {
    for (int i = 0; i < 60 && shadowOf(current).peekNextStartedActivity() == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    if (ShadowToast.getLatestToast() != null) {
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
      ShadowToast.reset();
    }
    Intent next = shadowOf(current).getNextStartedActivity();
    if (next != null && next.getComponent() != null
        && next.getComponent().getPackageName().equals(current.getPackageName())) {
      System.out.println("opens: " + next.getComponent().getClassName() + " " + (next.getExtras() == null ? "" : next.getExtras()));
      open(next);
    } else if (next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
      // the device's camera app: a photo (a plain JPEG) written where the app asked, then RESULT_OK
      System.out.println("camera: a photo taken");
      Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
      photo.eraseColor(0xffe0d0b0);
      android.net.Uri uri = next.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
      String path = uri.getPath().substring(uri.getPath().indexOf('/', 1) + 1); // the app's FileProvider: external_files/...
      try (OutputStream out = new FileOutputStream(new File(android.os.Environment.getExternalStorageDirectory(), path))) {
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
      shadowOf(current).receiveResult(next, Activity.RESULT_OK, null);
      settle();
    } else if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
      // the user taps Allow (the app reads the permissions at its next step; none of it takes the result)
      String[] asked = shadowOf(current).getLastRequestedPermission().requestedPermissions;
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
      System.out.println("permissions allowed: " + String.join(", ", asked));
      settle();
    } else if (current.isFinishing() && !below.isEmpty()) {
      Activity finished = current;
      current = below.pop();
      System.out.println("back to: " + current.getClass().getName());
      controllers.get(finished).pause();
      controllers.get(current).restart();
      try {
        shadowOf(current).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
      } catch (RuntimeException notForResult) {
        // it was not started for a result
      }
      controllers.get(current).resume();
      controllers.remove(finished).stop().destroy();
      settle();
    } else {
      if (next != null) System.out.println("opens outside the app: " + next);
      show();
    }
  }

  private void show() throws Exception {
    Dialog dialog = ShadowDialog.getLatestDialog();
    View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    try {
      root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    } catch (IllegalArgumentException e) {
      // a DrawerLayout takes only an exact size, as a device's window gives it
      root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    }
    root.layout(0, 0, 1080, Math.max(1, root.getMeasuredHeight()));
    Bitmap bitmap = Bitmap.createBitmap(1080, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = new File("target/screens");
    dir.mkdirs();
    File png = new File(dir, current.getClass().getSimpleName() + ".png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen: " + current.getClass().getName() + (root != current.getWindow().getDecorView() ? " (dialog)" : "") + " -> " + png.getPath());
    printTexts(root);
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      String id = view.getId() > 0 ? " [" + view.getResources().getResourceEntryName(view.getId()) + "]" : "";
      if (text.getText() != null && text.getText().length() > 0) System.out.println("  text: " + text.getText() + id);
      else if (text.getHint() != null && text.getHint().length() > 0) System.out.println("  hint: " + text.getHint() + id);
      if (text.getError() != null) System.out.println("  error: " + text.getError() + id);
    } else if (view instanceof android.widget.ImageView && view.isClickable() && view.getContentDescription() != null) {
      System.out.println("  icon: " + view.getContentDescription());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
    }
  }
}
