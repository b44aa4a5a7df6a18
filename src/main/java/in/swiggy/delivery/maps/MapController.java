/*
 * Draws a driver pin, a customer pin and a driving route between them on a Google Map. The map
 * arrives through onMapReady, which applies padding and registers this object for marker clicks
 * and load completion; onMapLoaded then fits the camera, requests directions and adds markers.
 * updateLocations takes the customer position from the caller and the driver position from the
 * default shared preferences keys dbLat and dbLong. It refreshes the markers, and the route too
 * when the customer latitude changes on a loaded map. Directions arrive asynchronously, and the
 * polyline is drawn on the main thread.
 */
package in.swiggy.delivery.maps;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import in.swiggy.delivery.R;
import in.swiggy.delivery.maps.directions.DirectionsRepository;
import in.swiggy.delivery.maps.model.DirectionsRequest;
import in.swiggy.delivery.maps.model.DirectionsResponse;
import in.swiggy.delivery.maps.model.Route;
import in.swiggy.delivery.maps.model.RouteLeg;
import in.swiggy.delivery.maps.model.RouteStep;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.api.Resource;

import java.util.List;

public class MapController implements GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener, OnMapReadyCallback{

    private final String logTag = "SwiggyMaps";
    /**
     * Pixel padding around the fitted bounds, used only when no MapPadding has been set.
     */
    private final int boundsPadding = 150;

    private Context context;
    private GoogleMap map;
    /**
     * Current markers and polyline; each redraw removes the old object before storing the new one,
     * so one of each is kept on the map.
     */
    private Marker driverMarker, customerMarker;
    private Polyline routePolyline;
    private LatLng driverLatLng, customerLatLng;
    /**
     * Last raw coordinate strings; customerLatText is compared in updateLocations to decide
     * whether the route must be redrawn.
     */
    private String customerLatText, customerLngText, driverLatText, driverLngText;
    private String orderStatus;
    private MapPadding padding;
    private int routeColor;
    /**
     * Set by onMapLoaded or setMapLoaded; until it is true, updateLocations requests no route.
     */
    private boolean mapLoaded = false;

    public MapController(Context context) {
        this.context = context;
        // The route colour is resolved from resources once, at construction.
        this.routeColor = this.context.getResources().getColor(R.color.map_path);

    }


    /**
     * Takes effect only if called before onMapReady, the only place where the padding is applied
     * to the map.
     */
    public void setPadding(MapPadding padding) {
        this.padding = padding;
    }

    // add markers and update lat and lng
    public void updateLocations(Context context, String customerLat, String customerLng, String orderStatus) {
        // Driver values default to "0" when not stored, so an unset position parses to 0,0 rather
        // than failing.
        Log.d(logTag, "modify maps called");
        // The old customer latitude text is kept before being overwritten so that the change check
        // after the try can compare against it.
        String previousCustomerLat = this.customerLatText;
        try {
            Log.d(logTag, "changing maps");

            String driverLat = PreferenceManager.getDefaultSharedPreferences(context).getString("dbLat", "0");
            String driverLng = PreferenceManager.getDefaultSharedPreferences(context).getString("dbLong", "0");
            Log.d(logTag, Double.parseDouble(driverLat) + " location of de " + Double.parseDouble(driverLng));

            this.driverLatText = driverLat;
            this.customerLatText = customerLat;
            this.driverLngText = driverLng;
            this.customerLngText = customerLng;

            // A non-numeric string throws here; the catch below logs it and skips the marker
            // update, but the route check after the try still runs.
            this.driverLatLng = new LatLng(Double.parseDouble(driverLat), Double.parseDouble(driverLng));
            this.customerLatLng = new LatLng(Double.parseDouble(customerLat), Double.parseDouble(customerLng));
            this.orderStatus = orderStatus;

            // Before onMapReady the positions are only stored; onMapLoaded adds the markers later
            // from these fields.
            if (map == null) {
                return;
            }
            addMarkers();
            AppLogger.debug(logTag, "Added markers ");
        } catch (Exception e) {
            Log.d(logTag, "Error while modifying map");
        }

        // The route is redrawn only when the customer latitude text differs from the previous call
        // and the map has loaded; e.g. a first call with "12.97" after load compares against null
        // and draws, while a repeat with "12.97" only replaces the markers.
        if (!customerLat.equals(previousCustomerLat) && this.mapLoaded) {
            AppLogger.debug(logTag, "loading data");
            showRoute(context);
        }
    }

    /**
     * Every call removes the previous markers, adds new ones and replaces the stored references. The customer pin uses the
     * restaurant icon while the status is CONFIRMED and the delivered icon otherwise.
     */
    private void addMarkers(){
        // Any failure here, such as a null orderStatus, is caught and logged, and markers removed
        // before the failure stay removed.
        try{
           if (driverMarker != null) driverMarker.remove();
           if (customerMarker != null) customerMarker.remove();
           driverMarker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_delivery_boy_pin))
                    .position(driverLatLng));
           if (orderStatus.equals(DeliveryStatus.CONFIRMED.toString())){
               customerMarker = map.addMarker(new MarkerOptions()
                       .icon(BitmapDescriptorFactory.fromResource(R.drawable.restaurant_pickup))
                       .position(customerLatLng));
           }else {
               customerMarker = map.addMarker(new MarkerOptions()
                       .icon(BitmapDescriptorFactory.fromResource(R.drawable.customer_delivered))
                       .position(customerLatLng));
           }

        }catch (Exception e){
            AppLogger.debug(logTag, "Unable to add markers");
            e.printStackTrace();
        }
    }

    /**
     * Only moves the existing driver marker and stores the new position for a later showRoute; the
     * route and camera are not updated, and nothing moves until addMarkers has created the marker.
     */
    public void updateDriverLocation(Context context){
        String driverLat = PreferenceManager.getDefaultSharedPreferences(context).getString("dbLat", "");
        String driverLng = PreferenceManager.getDefaultSharedPreferences(context).getString("dbLong", "");
        Log.d(logTag, driverLat + " location of de updating from broadcast " + driverLng);

        this.driverLatText = driverLat;
        this.driverLngText = driverLng;

        this.driverLatLng = new LatLng(Double.parseDouble(driverLat), Double.parseDouble(driverLng));

        if (map == null || driverMarker == null) {
            return;
        }
        driverMarker.setPosition(driverLatLng);
    }

   /**
    * Runs after the map has rendered; the camera fit and route request happen first, and markers
    * are added only if updateLocations already stored both positions.
    */
   @Override
    public void onMapLoaded() {
        Log.d(logTag, "onMapLoaded");
        this.showRoute(context);
        this.mapLoaded = true;
        if (driverLatLng != null && customerLatLng != null){
            this.addMarkers();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so the map shows no info window and does not move the
        // camera.
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d(logTag, "onMapReady");
        this.map = googleMap;
        if (padding != null)
            googleMap.setPadding(padding.getLeft(),padding.getTop(),padding.getRight(),padding.getBottom());

        // Registering the load callback here is what makes onMapLoaded, and with it the first
        // route, follow onMapReady.
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapLoadedCallback(this);
    }


    public GoogleMap getMap() {
        return this.map;
    }

    /**
     * Fits the camera to both points, then requests directions; a null map or missing position
     * makes it a no-op.
     */
    private void showRoute(Context context) {

        // cannot show route if map or source/destination is null
        if (map == null || driverLatLng == null || customerLatLng == null) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(driverLatLng).include(customerLatLng);
        zoomToBounds(builder);
        requestDirections(driverLatLng, customerLatLng, map);
    }

    private void zoomToBounds(LatLngBounds.Builder builder) {
        try {
            // When a MapPadding is set, the map's own padding already insets the view, so no extra
            // padding is added; otherwise 150 px is used. If the bounds update throws, for example
            // before the map view has a size, the move is retried with 80 px.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding == null ? boundsPadding: 0));

        } catch (Exception e) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 80));
        }
    }

    private void requestDirections(LatLng source, LatLng destination, GoogleMap map) {
        // Driving mode between the two current points; a new repository and a new observer are
        // created for each request.
        DirectionsRequest request = new DirectionsRequest();
        request.setOrigin(source);
        request.setDestination(destination);
        request.setTravelMode("driving");
        DirectionsRepository repository = new DirectionsRepository(context, "swiggy-map-direction");
        // observeForever has no lifecycle owner, so the observer removes itself once the status is
        // not 1; on status 2 the routes from the response are drawn.
        repository.getDirectionsResult().observeForever(new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                onDirectionsResult((Resource<DirectionsResponse>) object);
            }

            public void onDirectionsResult(@Nullable Resource<DirectionsResponse> resource) {
                if (resource == null)
                    return;
                // stop observing once the request is no longer loading
                if(resource.getStatus()!=1)
                    repository.getDirectionsResult().removeObserver(this);
                if (resource.getStatus() == 2) {
                    drawRoutes(resource.getData().getRoutes());

                }
            }
        });
        repository.loadDirections(request);
    }


    private void drawRoutes(List<Route> routes) {
        // Posted to the main looper because map objects may be changed only on the main thread,
        // and the result may arrive on another thread.
        new Handler(Looper.getMainLooper()).post(() -> addRoutePolyline(routes));
    }

    /**
     * Flattens every step of every leg of every route into one polyline, adding each step's start
     * point and then its end point; e.g. one route with one leg of two steps yields four points.
     * The previous polyline is removed only after all points are collected, so an error while
     * collecting leaves it in place.
     */
    private void addRoutePolyline(List routes) {
        PolylineOptions polylineOptions = new PolylineOptions().width(10).color(this.routeColor);
        try {
            for (Route route : (List<Route>) routes) {
                for (RouteLeg step : route.getLegs()) {
                    for (RouteStep routeStep : step.getSteps()) {
                        polylineOptions.add(new LatLng(routeStep.getStartLocation().getLatitude(), routeStep.getStartLocation().getLongitude()));
                        polylineOptions.add(new LatLng(routeStep.getEndLocation().getLatitude(), routeStep.getEndLocation().getLongitude()));
                    }
                }
            }
            if (routePolyline != null) routePolyline.remove();
            routePolyline = map.addPolyline(polylineOptions);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * Lets callers override the flag that gates route redraws in updateLocations.
     */
    public void setMapLoaded(boolean mapLoaded) {
        this.mapLoaded = mapLoaded;
    }
}
