package in.swiggy.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.common.api.GoogleApiClient;
import in.swiggy.delivery.services.LocationUpdateService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

/**
 * What a device's system does and Robolectric leaves to the test (FCM's delivery of a push among it:
 * {@link #push}). Robolectric only records the
 * services the app starts: {@link #runStartedServices} runs them (one instance per class, each
 * start handed to onStartCommand, a stop destroys it, the activity manager lists them). The location service asks Google Play
 * services' fused provider for fixes through GoogleApiClient; this host has no Play services app
 * to bind to, so the client never connects. The host tells a service that waits for such a
 * connection that it is connected (its onConnected, as Play services would call it), and
 * {@link #fix} stands in for the fused provider: it
 * puts the fix into Robolectric's location manager, and the listener registered here hands what
 * the location manager reports to the running location service, as the fused provider hands its
 * fixes to the listener the service registered.
 */
public final class DeviceHost {

  private static Application application;
  private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
  /** What {@link Services} kept: the starts, the binds that create their service, the binds waiting for it. */
  private static final List<Intent> starts = new ArrayList<>();
  private static final List<Intent> creates = new ArrayList<>();
  private static final Map<ServiceConnection, Intent> waiting = new LinkedHashMap<>();

  /**
   * The device's activity manager for the app's own services, which the start command installs
   * (StartApp's Config): Robolectric records a bind as a start and creates a service of its own for a
   * bind. Here a start is kept for {@link #runStartedServices}, which runs it; a bind reaches the
   * service running, else waits for it: with BIND_AUTO_CREATE until that run creates it, without
   * until a start does.
   */
  @Implements(Instrumentation.class)
  public static class Services extends ShadowInstrumentation {
    @Override
    protected ComponentName startService(Intent intent) {
      if (ours(intent)) starts.add(intent);
      return super.startService(intent);
    }

    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
      if (!ours(intent) || running.containsKey(intent.getComponent().getClassName())) {
        return super.bindService(intent, connection, flags);
      }
      waiting.put(connection, intent);
      if ((flags & Context.BIND_AUTO_CREATE) != 0) creates.add(intent);
      return true;
    }

    @Override
    protected void unbindService(ServiceConnection connection) {
      if (waiting.remove(connection) == null) super.unbindService(connection);
    }

    private static boolean ours(Intent intent) {
      return intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
    }
  }

  private DeviceHost() {
  }

  /**
   * Runs the services of the given classes that the app started, and destroys those it stopped,
   * since the last call (the others, such as the order service the screens bind, are left to
   * Robolectric); the activity manager reports the ones running. Returns them by class name.
   * With no class given, the start command's case ({@link Services} installed), it runs every
   * service of the app as a device does: the starts and binds {@link Services} kept, and a
   * service that stopped itself ends; the main looper is left to the caller.
   */
  @SafeVarargs
  public static Map<String, ServiceController<? extends Service>> runStartedServices(Class<? extends Service>... only) {
    List<String> names = new ArrayList<>();
    for (Class<? extends Service> type : only) {
      names.add(type.getName());
    }
    boolean all = names.isEmpty();
    Application app = RuntimeEnvironment.getApplication();
    if (app != application) {
      application = app;
      running.clear();
      LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
      manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, location -> {
        if (LocationUpdateService.instance != null && running.containsKey(LocationUpdateService.class.getName())) {
          LocationUpdateService.instance.onLocationChanged(location);
        }
      }, Looper.getMainLooper());
    }
    ShadowApplication shadow = shadowOf(app);
    for (Intent stopped; (stopped = shadow.getNextStoppedService()) != null; ) {
      ServiceController<? extends Service> controller = running.remove(stopped.getComponent().getClassName());
      if (controller != null) {
        controller.destroy();
      }
    }
    if (all) {
      for (String name : new ArrayList<>(running.keySet())) {
        if (shadowOf(running.get(name).get()).isStoppedBySelf()) {
          running.remove(name).destroy();
        }
      }
      List<Intent> started = new ArrayList<>(starts);
      starts.clear();
      for (Intent create : new ArrayList<>(creates)) {
        service(create, true);
      }
      creates.clear();
      for (Intent start : started) {
        service(start, true).get().onStartCommand(start, 0, 1);
      }
    } else {
      ShadowLooper.idleMainLooper();
    }
    for (Intent started; !all && (started = shadow.getNextStartedService()) != null; ) {
      String name = started.getComponent().getClassName();
      if (!names.contains(name)) {
        continue;
      }
      service(started, false).withIntent(started).startCommand(0, 1);
    }
    List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
    for (String name : running.keySet()) {
      ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
      info.service = new ComponentName(app, name);
      infos.add(info);
    }
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    if (!all) ShadowLooper.idleMainLooper();
    return running;
  }

  /**
   * The service running for the intent, else created, and then told it is connected if it waits for
   * that; with bind (the start command's case), the binds waiting for it and those to come reach it.
   */
  private static ServiceController<? extends Service> service(Intent intent, boolean bind) {
    String name = intent.getComponent().getClassName();
    ServiceController<? extends Service> controller = running.get(name);
    if (controller == null) {
      try {
        controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent);
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
      // the start command's device creates it as the system does, in a message of its own: what it posts
      // runs afterwards, with the main looper, not within (as ServiceController's create idles it)
      if (bind) controller.get().onCreate();
      else controller.create();
      running.put(name, controller);
      if (controller.get() instanceof GoogleApiClient.ConnectionCallbacks) {
        ((GoogleApiClient.ConnectionCallbacks) controller.get()).onConnected(null);
      }
      if (bind) {
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(intent.getComponent()),
            intent.getComponent(), controller.get().onBind(intent));
        new LinkedHashMap<>(waiting).forEach((connection, waits) -> {
          if (name.equals(waits.getComponent().getClassName())) {
            waiting.remove(connection);
            application.bindService(waits, connection, 0);
          }
        });
      }
    }
    return controller;
  }

  /**
   * The system ends the running service of that simple name as it does one of a task the user
   * swiped away: the task removed, then destroyed, without a stopService. False if none runs.
   */
  public static boolean kill(String simpleName) {
    for (String name : new ArrayList<>(running.keySet())) {
      if (name.endsWith("." + simpleName)) {
        ServiceController<? extends Service> controller = running.remove(name);
        controller.get().onTaskRemoved(new Intent());
        controller.destroy();
        return true;
      }
    }
    return false;
  }

  /** FCM's part: a data message handed to the app's messaging service. */
  public static void push(Map<String, String> data) {
    android.os.Bundle bundle = new android.os.Bundle();
    data.forEach(bundle::putString);
    Robolectric.setupService(in.swiggy.delivery.services.DeliveryFirebaseMessagingService.class)
        .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(bundle));
  }

  /** A GPS fix at the point, with the accuracy in metres, from a mock provider or not. */
  public static void fix(double lat, double lng, float accuracy, boolean mock) {
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(lat);
    location.setLongitude(lng);
    location.setAccuracy(accuracy);
    location.setTime(System.currentTimeMillis());
    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    location.setMock(mock);
    LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).simulateLocation(location);
    ShadowLooper.idleMainLooper();
  }
}
