package in.swiggy.delivery;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * For tests of screens behind the sign-in: signs a partner in on the backend stand-in and leaves
 * the app as the OTP screen does (the employee id and the session's config stored), plus the
 * waits and view reads those tests share.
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

  /** The texts of the shown TextViews under root, in layout order. */
  public static List<String> texts(View root) {
    List<String> out = new ArrayList<>();
    if (root.getVisibility() == View.VISIBLE && root instanceof TextView) {
      out.add(((TextView) root).getText().toString());
    }
    if (root.getVisibility() == View.VISIBLE && root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) root).getChildAt(i)));
      }
    }
    return out;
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
}
