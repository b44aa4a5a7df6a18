/*
 * Gson model of a lat/lng pair that RouteStep uses for start_location; both values stay null when
 * absent from the JSON.
 */
package in.swiggy.delivery.maps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoCoordinate {
    @SerializedName("lat")
    @Expose
    private Double latitude;
    @SerializedName("lng")
    @Expose
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }


    public Double getLongitude() {
        return longitude;
    }

}
