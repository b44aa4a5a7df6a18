package in.swiggy.delivery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a device's Google Play services give the maps library (its maps module, which Robolectric
 * lacks): the module's creator, set where the library keeps the one it loaded, whose map views
 * show a plain view, hand their map over on the main thread, report it loaded, and draw nothing
 * but keep the markers and polylines added, for the tests to read, and the polygons (with their
 * tags) and click listeners, so that a tap on the map ({@link #tap}) reaches them.
 */
public final class GoogleMapsHost implements InvocationHandler {

  private static final List<MarkerOptions> MARKERS = new ArrayList<>();
  private static final List<PolylineOptions> POLYLINES = new ArrayList<>();
  /** Each polygon drawn: its options and the delegate the map returned for it. */
  private static final List<Object[]> POLYGONS = new ArrayList<>();
  private static final Map<String, Object> LISTENERS = new HashMap<>();
  private final Context context;

  private GoogleMapsHost(Context context) {
    this.context = context;
  }

  static void install(Context context) {
    MARKERS.clear();
    POLYLINES.clear();
    POLYGONS.clear();
    LISTENERS.clear();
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

  public static List<PolygonOptions> polygons() {
    List<PolygonOptions> options = new ArrayList<>();
    POLYGONS.forEach(polygon -> options.add((PolygonOptions) polygon[0]));
    return options;
  }

  /**
   * A tap on the map at the point: the clickable polygon drawn last that holds it (outside its
   * holes) gets the click, else the map does.
   */
  public static void tap(double lat, double lng) throws ReflectiveOperationException {
    for (int i = POLYGONS.size() - 1; i >= 0; i--) {
      PolygonOptions options = (PolygonOptions) POLYGONS.get(i)[0];
      boolean inHole = options.getHoles().stream().anyMatch(hole -> inside(hole, lat, lng));
      if (options.isClickable() && inside(options.getPoints(), lat, lng) && !inHole) {
        click("setOnPolygonClickListener", POLYGONS.get(i)[1]);
        return;
      }
    }
    click("setOnMapClickListener", new LatLng(lat, lng));
  }

  /** Whether the point lies inside the ring (a ray cast east crosses it an odd number of times). */
  private static boolean inside(List<LatLng> ring, double lat, double lng) {
    boolean in = false;
    for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
      LatLng a = ring.get(i);
      LatLng b = ring.get(j);
      if ((a.latitude > lat) != (b.latitude > lat)
          && lng < (b.longitude - a.longitude) * (lat - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
        in = !in;
      }
    }
    return in;
  }

  /** Hands the argument to the listener set with the setter of that name, if the app set one. */
  private static void click(String setter, Object argument) throws ReflectiveOperationException {
    Object listener = LISTENERS.get(setter);
    for (Method method : listener == null ? new Method[0] : listener.getClass().getMethods()) {
      if (method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(argument)
          && method.getDeclaringClass() != Object.class) {
        method.setAccessible(true);
        method.invoke(listener, argument);
        return;
      }
    }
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
      case "addPolygon":
        Object polygon = polygon(type);
        POLYGONS.add(new Object[] {args[0], polygon});
        return polygon;
      default:
        if (method.getName().startsWith("setOn") && args.length == 1) {
          LISTENERS.put(method.getName(), args[0]);
        }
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

  /** A polygon's delegate, which gives back the tag it was last given. */
  private Object polygon(Class<?> type) {
    Object[] tag = {null};
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
      if (args != null && args.length == 1 && args[0] instanceof IObjectWrapper) {
        tag[0] = args[0];
      }
      return method.getReturnType() == IObjectWrapper.class && tag[0] != null ? tag[0] : invoke(self, method, args);
    });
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
