/*
 * Serializable notification payload with a title, a body and the id of the heatmap it refers to.
 * Title and heatmapId have setters so they can be filled after Gson parsing, while body is
 * read-only.
 */
package in.swiggy.delivery.heatmap.b;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeatmapNotification implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    @SerializedName("heatmapId")
    private String heatmapId;

    public String getHeatmapId() {
        return heatmapId;
    }

    public void setHeatmapId(String heatmapId) {
        this.heatmapId = heatmapId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

}
