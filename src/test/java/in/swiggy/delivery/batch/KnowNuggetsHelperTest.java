/*
 * Checks that KnowNuggetsHelper starts the learning SDK and signs a delivery partner in through
 * configureSdk, reporting back through its listener. setUp initialises the helper, signs out any
 * SDK user, and builds a bare activity for each test. The listener records each callback as a
 * string in results, so comparing the whole list also catches duplicate or mixed callbacks. One
 * test follows a valid identifier to an authenticated user whose name is split into first and
 * last; the other passes an empty identifier and expects a failure and a logged SDK error.
 */
package in.swiggy.delivery.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.modelClasses.KNInstanceCredentials;
import com.renrirel.knownuggetssdk.modelClasses.User;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The app sets the learning SDK up and signs the delivery partner in to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KnowNuggetsHelperTest {

  private Application app;
  private AppCompatActivity activity;
  private final List<String> results = new ArrayList<>();

  private final KnowNuggetsHelper.KnowNuggetsListener listener =
      new KnowNuggetsHelper.KnowNuggetsListener() {
        @Override
        public void onSuccess() {
          results.add("success");
        }

        @Override
        public void onFailure() {
          results.add("failure");
        }
      };

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Fresco's SoLoader reads the native library folder, which Robolectric leaves unset
    app.getApplicationInfo().nativeLibraryDir = app.getApplicationInfo().dataDir + "/lib";
    KnowNuggetsHelper.Companion.getInstance().init(app);
    // Signing out right after init makes isAuthenticated start false in every test, whatever user
    // the SDK held before.
    KnowNuggetsSDK.getInstance().signOut(app);
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
  }

  private boolean isAuthenticated() {
    // the SDK's app exists after init, so the credentials argument is not used
    return KnowNuggetsSDK.getInstance().isUserAuthenticated(app, (KNInstanceCredentials) null);
  }

  @Test
  public void configureSdkSignsThePartnerInAndReportsSuccess() {
    KnowNuggetsHelper.Companion.getInstance().configureSdk(activity, "DE-1042", "Ravi Kumar", listener);
    // Sign-in finishes through work run on the main looper, so the looper is idled up to 20 times,
    // stopping as soon as a callback is recorded.
    for (int i = 0; i < 20 && results.isEmpty(); i++) {
      ShadowLooper.idleMainLooper();
    }

    assertEquals("[success]", results.toString());
    assertTrue(isAuthenticated());
    String uid = Helper.getUser(app).getUid();
    assertFalse("foo".equals(uid));

    // the SDK's user record carries the partner's name
    bolts.Task<User> user = Helper.getUser(app, uid);
    ShadowLooper.idleMainLooper();
    // The single name string passed to configureSdk ends up split at the space into the first and
    // the last name.
    assertEquals("Ravi", user.getResult().getFirstName());
    assertEquals("Kumar", user.getResult().getLastName());
  }

  @Test
  public void configureSdkWithoutAnIdentifierReportsTheSdkError() {
    KnowNuggetsHelper.Companion.getInstance().configureSdk(activity, "", "Ravi Kumar", listener);
    ShadowLooper.idleMainLooper();

    assertEquals("[failure]", results.toString());
    assertFalse(isAuthenticated());
    boolean logged = false;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KnowNuggetsHelper")) {
      // Scans every line logged under the helper's tag for an error-level entry with the SDK's
      // message; |= keeps the flag true once a match is found.
      logged |= item.type == Log.ERROR && item.msg.contains("566 Invalid key or identifier.");
    }
    assertTrue(logged);
  }
}
