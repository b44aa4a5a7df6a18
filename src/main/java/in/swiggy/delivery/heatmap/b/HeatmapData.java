/*
 * Root of a heatmap payload, reached from HeatmapResponse's "data" member. It holds an id, a
 * centre location read from the JSON key "de", display text, the zones with their cells and
 * polygons, and an expireAfter number.
 */
package in.swiggy.delivery.heatmap.b;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HeatmapData{

    @SerializedName("heatmapId")
    private String heatmapId;

    @SerializedName("de")
    private HeatmapLocation center;

    @SerializedName("display")
    private HeatmapDisplay display;

    @SerializedName("zones")
    private List<HeatmapZone> zones;

    @SerializedName("expireAfter")
    private Long expireAfter;


    public String getHeatmapId() {
        return heatmapId;
    }

    public HeatmapLocation getCenter() {
        return center;
    }

    public List<HeatmapZone> getZones() {
        return zones;
    }

    public HeatmapDisplay getDisplay() {
        return display;
    }

    public Long getExpireAfter() {
        return expireAfter;
    }
}
