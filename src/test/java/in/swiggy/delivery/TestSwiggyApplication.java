package in.swiggy.delivery;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.BatteryManager;
import in.swiggy.delivery.background.database.DeliveryRoomDatabase;
import in.swiggy.delivery.util.LocationChecker;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric runs this in place of SwiggyApplication (its Test* naming rule). It prepares what a
 * device would give the app: a native library folder (Fresco's loader reads it), the battery's
 * sticky broadcast, a media player for its sounds, a fresh Dagger component, network checker and status-queue database for
 * this test's Application (the app keeps them in statics, and FileProvider its roots, which lie in this test's folders), the public folders on the external
 * storage, the kiosk launcher as the home app, its own services created when bound with
 * BIND_AUTO_CREATE and their binders handed over (ended with the process), the manifest's
 * PicassoProvider started (Picasso.get() takes its context from it), the Play services maps module
 * (GoogleMapsHost), and the backend stand-in, which
 * the app's Retrofit clients are pointed at.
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
      Field checker = LocationChecker.class.getDeclaredField("me");
      checker.setAccessible(true);
      checker.set(null, null);
      Field database = DeliveryRoomDatabase.class.getDeclaredField("INSTANCE");
      database.setAccessible(true);
      database.set(null, null);
      Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
      paths.setAccessible(true);
      ((java.util.Map<?, ?>) paths.get(null)).clear();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    new com.squareup.picasso.PicassoProvider().attachInfo(this, null);
    System.setProperty("robolectric.bindRealServices", "true");
    // a device keeps the public folders (Pictures, ...) on its external storage
    ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    GoogleMapsHost.install(this); // the maps module a device's Play services hold
    // the fleet's phones run the brand's kiosk launcher as their home app (kiosk mode)
    android.content.pm.ResolveInfo home = new android.content.pm.ResolveInfo();
    home.activityInfo = new android.content.pm.ActivityInfo();
    home.activityInfo.packageName = "in.swiggy.kiosk";
    home.activityInfo.name = "in.swiggy.kiosk.Launcher";
    Shadows.shadowOf(getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    backend.Backend.restartForApp(); // a fresh stand-in, seeded from its data file, for each test
    super.onCreate();
  }

  @Override
  public void onTerminate() {
    for (ServiceConnection connection : new ArrayList<>(Shadows.shadowOf(this).getBoundServiceConnections())) {
      unbindService(connection);
      ShadowLooper.idleMainLooper();
    }
    super.onTerminate();
  }
}
