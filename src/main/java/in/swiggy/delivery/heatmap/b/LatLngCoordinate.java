/*
 * Mutable latitude/longitude pair mapped from "lat" and "lng". Boxed Doubles let a missing
 * coordinate stay null instead of becoming zero.
 */
package in.swiggy.delivery.heatmap.b;

import com.google.gson.annotations.SerializedName;

public class LatLngCoordinate {

    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

}
