package `in`.swiggy.delivery.heatmap.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.graphics.Color
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.heatmap.api.HeatMapRequest
import `in`.swiggy.delivery.heatmap.b.HeatmapResponse
import `in`.swiggy.delivery.heatmap.b.LatLngCoordinate
import `in`.swiggy.delivery.heatmap.b.LatLngPoint
import `in`.swiggy.delivery.viewmodel.BaseViewModel

/**
 * Holds the heatmap fetch and the cell selected on the map for HeatMapFragment.
 */
class HeatMapViewModel : BaseViewModel() {

    init {
        init()
    }

    private val request = HeatMapRequest(screenName)

    /**
     * The request's own result: loading (1), the fetched heatmap (2) or the error (3).
     */
    val result: MutableLiveData<Resource<HeatmapResponse>> = request.result

    /**
     * The cell polygon drawn as selected, or null.
     */
    var polygon: Polygon? = null

    /**
     * The label of the fetched heatmap, logged with the screen's events.
     */
    val zoneName: String?
        get() = result.value?.data?.data?.display?.label

    /**
     * The delivery partner's last location sent (prefs dbLat/dbLong); lat and lng stay null while none is stored.
     */
    val savedLocation: LatLngCoordinate
        get() = LatLngCoordinate().apply {
            lat = settings.getString("dbLat", "").toDoubleOrNull()
            lng = settings.getString("dbLong", "").toDoubleOrNull()
        }

    override fun getScreenName(): String = "heat-map-home"

    /**
     * Asks for the heatmap again; the answer arrives in result.
     */
    fun clearRequest() {
        request.load(Unit)
    }

    /**
     * The mean of the polygon's points.
     */
    fun getCentroid(points: List<LatLngPoint>): LatLng {
        var lat = 0.0
        var lng = 0.0
        for (point in points) {
            lat += point.lat
            lng += point.lng
        }
        return LatLng(lat / points.size, lng / points.size)
    }

    fun parseColor(color: String): Int = Color.parseColor(color)

    /**
     * The index of the first digit in text, or -1 when it has none.
     */
    fun indexOfFirstDigit(text: String): Int = text.indexOfFirst { it.isDigit() }

    /**
     * A polygon covering the whole map, in which the zones are cut out as holes.
     */
    fun getWorldBoundsPolygon(): List<LatLng> {
        val delta = 0.01
        return listOf(
                LatLng(90 - delta, -180 + delta),
                LatLng(0.0, -180 + delta),
                LatLng(-90 + delta, -180 + delta),
                LatLng(-90 + delta, 0.0),
                LatLng(-90 + delta, 180 - delta),
                LatLng(0.0, 180 - delta),
                LatLng(90 - delta, 180 - delta),
                LatLng(90 - delta, 0.0),
                LatLng(90 - delta, -180 + delta)
        )
    }
}
