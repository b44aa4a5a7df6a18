/*
 * Stores a coordinate as the latitude and longitude strings from JSON or from a "lat,lng" string,
 * parsing them to doubles only when asked. Equality and hashing compare the trimmed strings, so
 * "12.5" and "12.50" count as different locations.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoLocation implements Serializable {

    @SerializedName("lat")
    private String lat;

    @SerializedName("lng")
    private String lng;

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public double getLatitude() {
        return Double.parseDouble(lat);
    }

    public double getLongitude() {
        return Double.parseDouble(lng);
    }

    /**
     * latLng must contain a comma: "12.9716,77.5946" splits into lat "12.9716" and lng "77.5946",
     * while a string without one throws on splits[1].
     */
    public GeoLocation(String latLng) {
        String[] splits = latLng.trim().split(",");
        this.lat = splits[0];
        this.lng = splits[1];
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GeoLocation)) {
            return false;
        }

        GeoLocation geoLoc = (GeoLocation) obj;

        return geoLoc.getLat().trim().equals(lat.trim()) && geoLoc.getLng().trim().equals(lng.trim());
    }

    @Override
    public int hashCode() {
        return 31 * (lat == null ? 0 : lat.trim().hashCode()) + (lng == null ? 0 : lng.trim().hashCode());
    }

    @Override
    public String toString() {
        return lat + "," + lng;
    }

    public double distanceTo(GeoLocation to) {

        double dLat = Math.toRadians(this.getLatitude() - to.getLatitude());
        double dLng = Math.toRadians(this.getLongitude() - to.getLongitude());

        double a = Math.sin(dLat/2) * Math.sin(dLat/2)
                + Math.sin(dLng/2) * Math.sin(dLng/2)
                * Math.cos(Math.toRadians(this.getLatitude()))
                * Math.cos(Math.toRadians(to.getLatitude()));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        // 6371E3 is the mean Earth radius in metres, so this is the haversine great-circle
        // distance in metres; one degree of latitude along a meridian gives about 111,195.
        double d = 6371E3 * c;

        return d;
    }
}
