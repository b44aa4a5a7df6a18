/*
 * Gson model of one leg of a route; MapController walks its steps to build the polyline, while
 * traffic speed entries and via waypoints stay untyped lists.
 */
package in.swiggy.delivery.maps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteLeg {

    @SerializedName("steps")
    @Expose
    private List<RouteStep> steps = null;
    @SerializedName("traffic_speed_entry")
    @Expose
    private List<Object> trafficSpeedEntries = null;
    @SerializedName("via_waypoint")
    @Expose
    private List<Object> viaWaypoints = null;


    public List<RouteStep> getSteps() {
        return steps;
    }

}
