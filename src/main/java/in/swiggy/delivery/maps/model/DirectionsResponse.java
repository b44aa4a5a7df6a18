/*
 * Gson model of a directions reply, of which MapController reads only the routes list. Success
 * depends solely on the status string being exactly OK, so a null status gives false; the code and
 * message are fixed values that satisfy ApiResult.
 */
package in.swiggy.delivery.maps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.api.ApiResult;

import java.util.List;

public class DirectionsResponse implements ApiResult {

    @SerializedName("geocoded_waypoints")
    @Expose
    private List<Object> geocodedWaypoints = null;
    @SerializedName("routes")
    @Expose
    private List<Route> routes = null;
    @SerializedName("status")
    @Expose
    private String status;

    public List<Route> getRoutes() {
        return routes;
    }

    @Override
    public boolean isSuccess() {
        return "OK".equals(status);
    }

    @Override
    public String getCode() {
        return "0";
    }

    @Override
    public String getMessage() {
        return "success";
    }
}
