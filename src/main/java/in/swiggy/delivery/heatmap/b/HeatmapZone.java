/*
 * One heatmap zone, made of its outline polygon and the cells inside it. Each list is null when
 * missing from the JSON.
 */
package in.swiggy.delivery.heatmap.b;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HeatmapZone{

    @SerializedName("polygon")
    private List<LatLngPoint> polygon = null;

    @SerializedName("cells")
    private List<HeatmapCell> cells = null;

    public List<LatLngPoint> getPolygon() {
        return polygon;
    }

    public List<HeatmapCell> getCells() {
        return cells;
    }

}
