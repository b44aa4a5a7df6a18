package in.swiggy.delivery;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import backend.Backend;
import in.swiggy.delivery.activities.MainActivity;
import in.swiggy.delivery.activities.OTPAcitivty;
import in.swiggy.delivery.util.AppUtils;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * For tests of screens behind the sign-in: signs a partner in on the backend stand-in and leaves
 * the app as the OTP screen does (the employee id and the session's config stored), plus the
 * waits, view reads and taps that all tests share.
 */
public final class SignedInPartner {

  private SignedInPartner() {
  }

  /** Signs the partner in from 12.931,77.622. */
  public static Backend signIn(String id) throws Exception {
    Backend backend = Backend.startForApp();
    http("POST", backend.getBaseUrl() + "api/delivery_boy/login", "id=" + id);
    String sms = backend.getState().lastSmsTo(id);
    String otp = sms.substring(0, sms.indexOf(' '));
    JSONObject reply = new JSONObject(http("POST", backend.getBaseUrl() + "api/delivery_boy/otp",
        "id=" + id + "&otp=" + otp + "&lat_long=12.931,77.622"));
    Context app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("employeeID", id).commit();
    AppUtils.storeConfigs(app, reply.getJSONObject("data"));
    return backend;
  }

  /**
   * Signs in from the launcher as a partner would (the runtime permissions granted, the id typed,
   * the OTP of the stand-in's SMS typed); returns the intent of the home screen the OTP screen opens.
   */
  public static Intent signInFromLauncher(String id) throws InterruptedException {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
        Manifest.permission.READ_CONTACTS);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((EditText) main.findViewById(R.id.employeeLoginID)).setText(id);
    main.findViewById(R.id.employeeLoginButton).performClick();
    await(() -> shadowOf(main).peekNextStartedActivity() != null);
    OTPAcitivty otp = Robolectric.buildActivity(OTPAcitivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
    String sms = Backend.startForApp().getState().lastSmsTo(id);
    ((EditText) otp.findViewById(R.id.otpEditText)).setText(sms.substring(0, sms.indexOf(' ')));
    otp.findViewById(R.id.submitOTP).performClick();
    await(() -> shadowOf(otp).peekNextStartedActivity() != null);
    return shadowOf(otp).getNextStartedActivity();
  }

  /** A GET (form null) or a form POST, as a WebView sends them; the body of the answer. */
  public static String http(String method, String url, String form) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod(method);
    if (form != null) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(form.getBytes(StandardCharsets.UTF_8));
      }
    }
    InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
    try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
      return scanner.hasNext() ? scanner.next() : "";
    }
  }

  public static void await(BooleanSupplier done) throws InterruptedException {
    ShadowLooper.idleMainLooper();
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  /** The texts of the shown TextViews under root that show any, in layout order; its window laid out first. */
  public static List<String> texts(View root) {
    layOut(root);
    List<String> out = new ArrayList<>();
    collect(root, out);
    return out;
  }

  public static List<String> texts(Activity activity) {
    return texts(activity.getWindow().getDecorView());
  }

  private static void collect(View view, List<String> out) {
    if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      collect(((ViewGroup) view).getChildAt(i), out);
    }
  }

  /** Lays out the window the view is in as the next frame would (the paused main looper draws none by itself). */
  private static void layOut(View view) {
    View window = view.getRootView();
    if (window.isAttachedToWindow() && window.getWidth() > 0) {
      window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
      window.layout(0, 0, window.getWidth(), window.getHeight());
    }
  }

  /** The shown view under root whose text is the given one, or null. */
  public static View withText(View root, String text) {
    if (root.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      return root;
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      View found = withText(((ViewGroup) root).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The shown view with the text, in the dialog shown first, else on the activity's screen; or null. */
  public static View shown(Activity activity, String text) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    View view = null;
    if (dialog != null && dialog.isShowing()) {
      layOut(dialog.getWindow().getDecorView());
      view = withText(dialog.getWindow().getDecorView(), text);
    }
    if (view == null) {
      layOut(activity.getWindow().getDecorView());
      view = withText(activity.getWindow().getDecorView(), text);
    }
    return view;
  }

  /** Taps the shown view with the text (in the dialog shown first, else on the screen), as a finger would. */
  public static void tap(Activity activity, String text) {
    View view = shown(activity, text);
    if (view == null) {
      throw new AssertionError("no \"" + text + "\" shown");
    }
    tap(view);
  }

  /** A tap on the view goes to its nearest clickable parent, or to the row of the list it is in. */
  public static void tap(View view) {
    while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
      view = (View) view.getParent();
    }
    if (!view.isClickable() && view.getParent() instanceof AdapterView) {
      AdapterView<?> list = (AdapterView<?>) view.getParent();
      int position = list.getPositionForView(view);
      list.performItemClick(view, position, list.getItemIdAtPosition(position));
    } else {
      view.performClick();
    }
    ShadowLooper.idleMainLooper();
  }
}
