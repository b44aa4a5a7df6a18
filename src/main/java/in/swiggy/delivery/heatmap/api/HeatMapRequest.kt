/*
 * Fetches the heat map with the stored authorization. The input value is ignored, so any value
 * triggers the same call.
 */
package `in`.swiggy.delivery.heatmap.api

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.heatmap.b.HeatmapResponse
import retrofit2.Call

class HeatMapRequest(name: String) : ApiViewModel<Any, HeatmapResponse>(name) {

    override fun createCall(input: Any): Call<HeatmapResponse> {
        return deliveryService.getHeatmap(authorization)
    }

}
