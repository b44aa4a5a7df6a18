/*
 * Robolectric tests that drive the signed-in home screens against a backend started for the app
 * and read the results from the default shared preferences. In the first test, the network
 * listener service logs airplane-mode changes as a JSON array under "networkFeedback", and a
 * confirmed logout sends them to the backend. In the second, an authorization header the backend
 * does not know takes duty off and writes a line to the day's log file. That file's path comes
 * from "filePath" under external storage, and it is uploaded and deleted when the duty switch is
 * used.
 */
package in.swiggy.delivery.view.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import backend.Backend;
import backend.Duty;
import in.swiggy.delivery.DeviceHost;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.services.NetworkListenerService;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Network events logged while signed in and sent at logout; the day's log written and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DayLogAndNetworkFeedbackTest {

  /**
   * JUnit builds a new instance for each test, so each test gets its own backend and fresh
   * references.
   */
  private final Backend backend = Backend.startForApp();
  private final Context app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

  /**
   * Writes the global setting before broadcasting so receivers read the new value; idling the main
   * looper delivers the broadcast before returning. Use 1 for on and 0 for off.
   */
  private void airplaneMode(int on) {
    Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
    app.sendBroadcast(new Intent("android.intent.action.AIRPLANE_MODE"));
    ShadowLooper.idleMainLooper();
  }

  /** The home screen's network listener logs airplane mode on and off; logout sends the log. */
  @Test
  public void airplaneModeEventsAreSentAtLogout() throws Exception {
    BatchOrderActivity home = Robolectric.buildActivity(BatchOrderActivity.class,
        SignedInPartner.signInFromLauncher("1002")).setup().get();
    // Runs the services the home started, including the network listener, so it is running when
    // the airplane-mode broadcasts arrive.
    DeviceHost.runStartedServices(NetworkListenerService.class);
    airplaneMode(1);
    airplaneMode(0);
    // Events are appended in order, so index 0 is the switch on and index 1 the switch off.
    JSONArray events = new JSONArray(prefs.getString("networkFeedback", "[]"));
    assertEquals("airplaneModeOn", events.getJSONObject(0).getString("event"));
    assertEquals("airplaneModeOff", events.getJSONObject(1).getString("event"));

    ((NavigationView) home.findViewById(R.id.menu_navigation_view)).getMenu().performIdentifierAction(R.id.logout, 0);
    // Idling lets the logout dialog fragment be added before it is looked up by its tag.
    ShadowLooper.idleMainLooper();
    ((android.app.DialogFragment) home.getFragmentManager().findFragmentByTag("LogoutPopUpFragment"))
        .getDialog().findViewById(R.id.do_action).performClick();
    Duty duty = Duty.of(backend.getState());
    // Both events must reach the backend as reports.
    await(() -> duty.networkReportsOf("1002") == 2);
    // Awaited on its own because the stored list is reset to "[]" only after sending, so it can
    // lag the backend's count.
    await(() -> "[]".equals(prefs.getString("networkFeedback", "")));
  }

  /** What the app logs during the day goes to the day's file, which is uploaded and removed at logout. */
  @Test
  public void theDayLogIsUploadedAtLogout() throws Exception {
    // The log path is read only after sign-in.
    Intent intent = SignedInPartner.signInFromLauncher("1001");
    File log = new File(Environment.getExternalStorageDirectory(), prefs.getString("filePath", ""));
    // Set before the activity is built, so its first batch request carries a session the backend
    // refuses.
    prefs.edit().putString("authorizationHeaders", "ended-session").apply();
    OrdersActivity home = Robolectric.buildActivity(OrdersActivity.class, intent).setup().get();
    await(() -> !prefs.getBoolean("isOnDuty", true));
    // The leading spaces are part of the logged line and are matched literally.
    assertTrue(new String(Files.readAllBytes(log.toPath())).contains("     unauthorized for get batch"));

    ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.duty_switch, 0);
    Duty duty = Duty.of(backend.getState());
    // The upload count and the file's removal are awaited together because both follow the same
    // action.
    await(() -> duty.logUploadsOf("1001") == 1 && !log.exists());
    assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
  }
}
