/*
 * Wrapper whose only content is the "location" coordinate, used as the heatmap centre.
 */
package in.swiggy.delivery.heatmap.b;

import com.google.gson.annotations.SerializedName;

public class HeatmapLocation {

    @SerializedName("location")
    private LatLngCoordinate location;

    public LatLngCoordinate getLocation() {
        return location;
    }
}
