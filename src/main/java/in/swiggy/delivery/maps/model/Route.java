/*
 * Gson model of one directions route; MapController reads only its legs, while the waypoint order
 * and warnings are parsed as untyped lists and not read.
 */
package in.swiggy.delivery.maps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Route {

    @SerializedName("legs")
    @Expose
    private List<RouteLeg> legs = null;
    @SerializedName("waypoint_order")
    @Expose
    private List<Object> waypointOrder = null;
    @SerializedName("warnings")
    @Expose
    private List<Object> warnings = null;

    public List<RouteLeg> getLegs() {
        return legs;
    }

}
