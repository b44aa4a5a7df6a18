/*
 * Gson-mapped heatmap cell holding a colour string, an integer value, a display block and the
 * polygon that outlines the cell. It is Serializable, as are the point and display types it holds,
 * so a whole cell can go through Java serialization.
 */
package in.swiggy.delivery.heatmap.b;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HeatmapCell implements Serializable {

    @SerializedName("color")
    private String color;

    @SerializedName("value")
    private Integer value;

    @SerializedName("polygon")
    private List<LatLngPoint> polygon = null;

    @SerializedName("display")
    private HeatmapDisplay display;

    public Integer getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    public List<LatLngPoint> getPolygon() {
        return polygon;
    }

    public HeatmapDisplay getDisplay() {
        return display;
    }

}
