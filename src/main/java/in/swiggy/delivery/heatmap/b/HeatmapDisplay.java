/*
 * Pair of display strings, expiry and label, attached to a whole heatmap and to each cell. It is
 * Serializable so cells holding it can be serialized.
 */
package in.swiggy.delivery.heatmap.b;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeatmapDisplay implements Serializable {

    @SerializedName("expiry")
    private String expiry;

    @SerializedName("label")
    private String label;

    public String getExpiry() {
        return expiry;
    }

    public String getLabel() {
        return label;
    }

}
