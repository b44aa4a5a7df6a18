/*
 * Returns a device location from the last fix cached by the system, preferring the network
 * provider and falling back to GPS. While doing so it registers itself for updates every 60
 * seconds or 10 metres. Its listener callbacks are empty, so fixes delivered later are not stored.
 * stopLocationUpdates removes the registration, but only once getLocation has set the manager.
 */
package com.renrirel.knownuggetssdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class LocationFinder implements LocationListener {

    private Context context;
    /**
     * Keeps the last result between calls, so a later call with both providers disabled returns
     * the previous location.
     */
    private Location location;

    private LocationManager locationManager;

    public LocationFinder(Context context) {
        this.context = context;
    }

    public Location getLocation() {

        // Either fine or coarse permission is enough. With neither, the method returns null before
        // touching the manager, which also avoids the SecurityException the location calls would
        // raise.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, android.Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isNetworkEnabled) {
                // Requests updates at least 60000 ms and 10 m apart; the cached fix is read right
                // after registering.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            // fall back to GPS when the network provider gave no location
            if (location == null || !isNetworkEnabled) {
                // GPS is also reached when network is disabled. If network supplied a cached fix,
                // GPS is neither requested nor read.
                if (isGPSEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        }

        return location;
    }

    /**
     * Looks the service up on each call, independently of the field, so it works before
     * getLocation has run.
     */
    public LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Has an effect only after getLocation has passed its permission check and stored the manager.
     */
    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
