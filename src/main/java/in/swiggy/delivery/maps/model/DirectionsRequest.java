/*
 * Holds the parameters of a directions query: origin, destination, travel mode, whether
 * alternative routes are wanted, and units. MapController sets the origin, destination and driving
 * mode, while alternatives and units keep their initial values because they have no setters.
 */
package in.swiggy.delivery.maps.model;

import com.google.android.gms.maps.model.LatLng;

public class DirectionsRequest {
    private LatLng origin;
    private LatLng destination;
    private String travelMode;
    /**
     * Defaults to false
     */
    private boolean alternatives = false;
    private String units = "metric";

    public LatLng getOrigin() {
        return origin;
    }

    public void setOrigin(LatLng origin) {
        this.origin = origin;
    }

    public LatLng getDestination() {
        return destination;
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
    }

    public boolean isAlternatives() {
        return alternatives;
    }

    public String getUnits() {
        return units;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }
}
