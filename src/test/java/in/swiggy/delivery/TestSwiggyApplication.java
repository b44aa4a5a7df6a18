package in.swiggy.delivery;

import android.content.Intent;
import android.os.BatteryManager;
import java.lang.reflect.Field;

/**
 * Robolectric runs this in place of SwiggyApplication (its Test* naming rule). It prepares what a
 * device would give the app: a native library folder (Fresco's loader reads it), the battery's
 * sticky broadcast, a fresh Dagger component for this test's Application (the app keeps it in a
 * static), the manifest's PicassoProvider started (Picasso.get() takes its context from it), and
 * the backend stand-in, which the app's Retrofit clients are pointed at.
 */
public class TestSwiggyApplication extends SwiggyApplication {
  @Override
  public void onCreate() {
    getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir + "/lib";
    sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    try {
      Field component = SwiggyApplication.class.getDeclaredField("component");
      component.setAccessible(true);
      component.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    new com.squareup.picasso.PicassoProvider().attachInfo(this, null);
    backend.Backend.startForApp();
    super.onCreate();
  }
}
