/*
 * Read-only, Serializable vertex of zone and cell polygons, using the same JSON keys as
 * LatLngCoordinate.
 */
package in.swiggy.delivery.heatmap.b;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LatLngPoint implements Serializable {

    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    public Double getLat() {
        return lat;
    }
    public Double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        // Produces, for example, "lat : 1.5 lng : 2.5". A null field prints as "null".
        return "lat : "+lat+" lng : "+lng ;
    }
}
