/*
 * Gson model of one step, holding its start and end coordinates; MapController adds both to the
 * route polyline, start first, for each step.
 */
package in.swiggy.delivery.maps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteStep {

    @SerializedName("end_location")
    @Expose
    private GeoPoint endLocation;

    @SerializedName("start_location")
    @Expose
    private GeoCoordinate startLocation;

    public GeoPoint getEndLocation() {
        return endLocation;
    }

    public GeoCoordinate getStartLocation() {
        return startLocation;
    }
}
