/*
 * Gson envelope extending BaseResponse that maps its "data" member to a HeatmapData tree.
 */
package in.swiggy.delivery.heatmap.b;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class HeatmapResponse extends BaseResponse {

    @SerializedName("data")
    private HeatmapData data;

    public HeatmapData getData() {
        return data;
    }

}
