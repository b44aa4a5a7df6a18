package in.swiggy.delivery;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import backend.Backend;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.network.client.RetrofitServiceProvider;
import in.swiggy.delivery.util.AppUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A partner signed in on this device as the login and OTP screens leave it (employeeID, then the
 * config of the OTP answer stored), against the backend stand-in; and waiting for its answers.
 */
public final class PartnerSession {

  private PartnerSession() {
  }

  public static Backend backend() {
    return Backend.startForApp();
  }

  /** Signs the partner in from 12.931,77.622. */
  public static void signIn(String id) throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("employeeID", id).commit();
    Map<String, String> form = new HashMap<>();
    form.put("id", id);
    form.put("lat_long", "12.931,77.622");
    DeliveryApi api = RetrofitServiceProvider.getDeliveryService();
    api.login(form).execute();
    String sms = backend().getState().lastSmsTo(id);
    form.put("otp", sms.substring(0, sms.indexOf(' ')));
    AppUtils.storeConfigs(app, new JSONObject(api.verifyOtp(form).execute().body().getData().toString()));
  }

  public static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    assertTrue("timed out", done.getAsBoolean());
  }
}
