/*
 * Exercises sign-in end to end: the launcher's employee ID form, the OTP screen it opens, and the
 * screen a correct OTP leads to, with Backend.startForApp answering the app's requests and
 * recording each SMS sent. The helpers chain in order. submitId grants permissions and submits an
 * ID, and otpScreenFor waits for the launcher to start the OTP screen and builds it from that same
 * intent. submitOtp then types a code and waits for either a next screen or a toast. OTPs are read
 * from the recorded SMS text, so no test hardcodes one.
 */
package in.swiggy.delivery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static in.swiggy.delivery.SignedInPartner.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import backend.Backend;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import in.swiggy.delivery.R;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sign-in from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

  /**
   * JUnit makes a new instance per test, so each test starts its own backend; getState() exposes
   * the SMS it has sent.
   */
  private final Backend backend = Backend.startForApp();

  /**
   * Permissions are granted before the activity is built so setup does not stop at a permission
   * request; the launcher is returned right after the click, while its work may still be in
   * flight.
   */
  private MainActivity submitId(String id) {
    // the partner granted the runtime permissions on first run
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
        Manifest.permission.READ_CONTACTS);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((EditText) main.findViewById(R.id.employeeLoginID)).setText(id);
    main.findViewById(R.id.employeeLoginButton).performClick();
    return main;
  }

  /** Sign-in up to the OTP screen: returns it, opened with the intent the login screen started. */
  private OTPAcitivty otpScreenFor(String id) throws InterruptedException {
    MainActivity main = submitId(id);
    // The ID check completes asynchronously, so this polls until an activity start is recorded
    // instead of reading it at once.
    await(() -> shadowOf(main).peekNextStartedActivity() != null);
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(OTPAcitivty.class.getName(), next.getComponent().getClassName());
    assertTrue(main.isFinishing());
    // Building the OTP screen from the recorded intent carries over every extra the launcher
    // passed to it.
    return Robolectric.buildActivity(OTPAcitivty.class, next).setup().get();
  }

  private Intent submitOtp(OTPAcitivty otp, String code) throws InterruptedException {
    ((EditText) otp.findViewById(R.id.otpEditText)).setText(code);
    otp.findViewById(R.id.submitOTP).performClick();
    // A refused code shows a toast and starts nothing, so waiting on either outcome lets this
    // return null for a refusal instead of hanging.
    await(() -> shadowOf(otp).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
    return shadowOf(otp).getNextStartedActivity();
  }

  /**
   * The code is everything before the first space: for an SMS such as "48213 is your OTP" this
   * returns "48213". A text with no space gives indexOf -1 and substring throws.
   */
  private static String otpIn(String sms) {
    return sms.substring(0, sms.indexOf(' '));
  }

  @Test
  public void launcherShowsTheLoginFormWithTheSdkSetUpAndAsksForPermissions() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    assertNotNull(main.findViewById(R.id.employeeLoginID));
    assertNotNull(main.findViewById(R.id.employeeLoginButton));
    assertNotNull(KnowNuggetsSDK.getInstance().getFirebaseApp());
    // first run asks for every runtime permission at once
    assertEquals(124, shadowOf(main).getLastRequestedPermission().requestCode);
    assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
        .containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)));
  }

  @Test
  public void employeeIdMustBeGivenAndAtMostTenCharacters() {
    MainActivity main = submitId("");
    EditText input = main.findViewById(R.id.employeeLoginID);
    assertEquals("Employee ID cannot be left blank", String.valueOf(input.getError()));

    // Eleven characters, one over the limit of ten, fails locally: no screen is started and no SMS
    // goes out.
    input.setText("12345678901");
    main.findViewById(R.id.employeeLoginButton).performClick();
    assertEquals("Not a valid DE id", String.valueOf(input.getError()));
    ShadowLooper.idleMainLooper();
    assertNull(shadowOf(main).getNextStartedActivity());
    assertNull(backend.getState().lastSmsTo("12345678901"));
  }

  @Test
  public void unknownIdIsRefusedWithTheServersMessage() throws InterruptedException {
    MainActivity main = submitId("9999");
    await(() -> ShadowToast.getLatestToast() != null);
    assertTrue(ShadowToast.getTextOfLatestToast().contains("not registered"));
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void oldAppVersionGetsTheForcedUpdateDialog() throws InterruptedException {
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .getInternalMutablePackageInfo(pkg).versionName = "1.8.0";
    MainActivity main = submitId("1001");
    await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The dialog cannot be cancelled, so its positive button is the only way on, and that opens
    // the app's store page.
    assertFalse(shadowOf(dialog).isCancelable());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("market://details?id=in.swiggy.deliveryapp", shadowOf(main).getNextStartedActivity().getDataString());
  }

  @Test
  public void rightOtpStoresTheSessionAndOpensTheScreenTheServerAsksFor() throws InterruptedException {
    OTPAcitivty otp = otpScreenFor("1001");
    Intent home = submitOtp(otp, otpIn(backend.getState().lastSmsTo("1001")));
    assertEquals(OrdersActivity.class.getName(), home.getComponent().getClassName());
    // start_duty carries the first screen the server chose: "true" here for the orders screen, and
    // "bank_details" and "legal" below for partners with steps still due.
    assertEquals("true", home.getStringExtra("start_duty"));
    assertFalse(PreferenceManager.getDefaultSharedPreferences(otp)
        .getString("authorizationHeaders", "").isEmpty());

    // 1002 has no bank details and the distance payout screen; 1003 has not accepted the contract.
    // Each signs in on a device where nobody is signed in.
    PreferenceManager.getDefaultSharedPreferences(otp).edit().clear().commit();
    Intent bank = submitOtp(otpScreenFor("1002"), otpIn(backend.getState().lastSmsTo("1002")));
    assertEquals(BatchOrderActivity.class.getName(), bank.getComponent().getClassName());
    assertEquals("bank_details", bank.getStringExtra("start_duty"));
    PreferenceManager.getDefaultSharedPreferences(otp).edit().clear().commit();
    Intent legal = submitOtp(otpScreenFor("1003"), otpIn(backend.getState().lastSmsTo("1003")));
    assertEquals("legal", legal.getStringExtra("start_duty"));
  }

  @Test
  public void wrongOtpIsRefused() throws InterruptedException {
    OTPAcitivty otp = otpScreenFor("1001");
    assertNull(submitOtp(otp, "0000x"));
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("OTP Failed"));
  }

  @Test
  public void resendSendsANewOtp() throws InterruptedException {
    OTPAcitivty otp = otpScreenFor("1001");
    String first = backend.getState().lastSmsTo("1001");
    otp.findViewById(R.id.resendOTP).performClick();
    // Polls until a different SMS has reached 1001 and a tid is stored, so the submit below checks
    // the new code.
    await(() -> backend.getState().sentSms().size() > 0
        && !first.equals(backend.getState().lastSmsTo("1001"))
        && !PreferenceManager.getDefaultSharedPreferences(otp).getString("tid", "").isEmpty());
    Intent home = submitOtp(otp, otpIn(backend.getState().lastSmsTo("1001")));
    assertEquals(OrdersActivity.class.getName(), home.getComponent().getClassName());
  }
}
