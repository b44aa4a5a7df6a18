package in.swiggy.delivery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * What a device's Google Play services give the maps library (its maps module, which Robolectric
 * lacks): the module's creator, set where the library keeps the one it loaded, whose map views
 * show a plain view, hand their map over on the main thread, report it loaded, and draw nothing
 * but keep the markers and polylines added, for the tests to read.
 */
public final class GoogleMapsHost implements InvocationHandler {

  private static final List<MarkerOptions> MARKERS = new ArrayList<>();
  private static final List<PolylineOptions> POLYLINES = new ArrayList<>();
  private final Context context;

  private GoogleMapsHost(Context context) {
    this.context = context;
  }

  static void install(Context context) {
    MARKERS.clear();
    POLYLINES.clear();
    try {
      Class<?> loader = Class.forName("com.google.android.gms.maps.internal.zzbz");
      Class<?> creator = Class.forName("com.google.android.gms.maps.internal.zze");
      set(loader, "zzcl", new GoogleMapsHost(context).proxy(creator));
      set(MapsInitializer.class, "zzbm", false);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  public static List<MarkerOptions> markers() {
    return MARKERS;
  }

  public static List<PolylineOptions> polylines() {
    return POLYLINES;
  }

  private Object proxy(Class<?> type) {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    Class<?> type = method.getReturnType();
    switch (method.getName()) {
      case "hashCode":
        return System.identityHashCode(proxy);
      case "equals":
        return proxy == args[0];
      case "toString":
        return "maps module " + method.getDeclaringClass().getSimpleName();
      case "getView":
        return ObjectWrapper.wrap(new FrameLayout(context));
      case "getMapAsync":
        IGoogleMapDelegate map = (IGoogleMapDelegate) proxy(IGoogleMapDelegate.class);
        post(() -> ((com.google.android.gms.maps.internal.zzap) args[0]).zza(map));
        break;
      case "setOnMapLoadedCallback":
        if (args[0] != null) {
          post(() -> ((com.google.android.gms.maps.internal.zzal) args[0]).onMapLoaded());
        }
        break;
      case "addMarker":
        MARKERS.add((MarkerOptions) args[0]);
        break;
      case "addPolyline":
        POLYLINES.add((PolylineOptions) args[0]);
        break;
      default:
        break;
    }
    if (type == boolean.class) {
      return false;
    } else if (type == int.class || type == float.class || type == double.class || type == long.class) {
      return type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : type == double.class ? (Object) 0d : (Object) 0L;
    } else if (type == IObjectWrapper.class) {
      return ObjectWrapper.wrap(new Object());
    } else if (type.isInterface()) {
      return proxy(type);
    }
    return type == String.class ? "" : null;
  }

  private interface Step {
    void run() throws Exception;
  }

  private static void post(Step step) {
    new Handler(Looper.getMainLooper()).post(() -> {
      try {
        step.run();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
  }
}
