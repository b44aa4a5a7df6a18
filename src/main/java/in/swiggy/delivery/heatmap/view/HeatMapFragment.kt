/*
 * Shows a delivery heat map: a Google map with a world-sized shaded polygon whose holes are the
 * zones, colored clickable cell polygons, and a marker at the saved location. The fragment
 * observes the view model's Resource result and a notifier LiveData, and each result goes through
 * renderState. Drawing happens in fitCameraToZones, which returns early until both the map from
 * onMapReady and the response data exist, so whichever arrives second triggers it. Tapping a cell
 * highlights it and opens a bottom card whose direction icon starts an external navigation
 * chooser. A single handler schedules auto-refresh after the server's expireAfter delay and hides
 * status banners after errorMessageDuration milliseconds.
 */
package `in`.swiggy.delivery.heatmap.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions

import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.databinding.HeatMapBinding
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.heatmap.b.HeatmapCell
import `in`.swiggy.delivery.heatmap.b.HeatmapNotification
import `in`.swiggy.delivery.heatmap.b.HeatmapResponse
import `in`.swiggy.delivery.heatmap.b.HeatmapZone
import `in`.swiggy.delivery.heatmap.b.LatLngCoordinate
import `in`.swiggy.delivery.heatmap.viewmodel.HeatMapViewModel
import `in`.swiggy.delivery.view.fragments.NotificationCardFragment
import `in`.swiggy.delivery.view.fragments.ViewCreatedCallback
import `in`.swiggy.uiwidget.view.DoubleTextView

class HeatMapFragment : BaseFragment(), Observer<Resource<HeatmapResponse>>, OnMapReadyCallback {

    override fun getScreenName(): String {
        return "heat-map-home"
    }

    private lateinit var viewModel: HeatMapViewModel
    private lateinit var binding: HeatMapBinding
    private lateinit var googleMap: GoogleMap
    /**
     * Set by requestRefresh and cleared by showFetchSuccess, so the success banner appears only
     * after a refresh, never on the first load.
     */
    private var refreshPending: Boolean = false
    private val navigationRequestCode = 2001
    private val errorMessageDuration = 10_000L

    private val handler = Handler()
    /**
     * A single Runnable instance lets fitCameraToZones cancel a pending refresh with
     * removeCallbacks before posting a new one.
     */
    private val refreshRunnable = Runnable { requestRefresh() }
    private val cellZoom = 15f
    private val cameraPadding = 50
    private val mapsUrl = "http://maps.google.com/maps?f=d&hl=en"

    /**
     * Used by the direction icon in the cell card, which carries its HeatmapCell in the view tag;
     * it starts navigation and then closes the card.
     */
    private val cellClickListener = View.OnClickListener {
        if (it.tag is HeatmapCell) {
            navigateToCell(it.tag as HeatmapCell)
            closeCellInfo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(HeatMapViewModel::class.java)
    }

    override fun onChanged(result: Resource<HeatmapResponse>?) {
        renderState(result)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_heat_map, container, false)
        binding.setViewModel(viewModel)
        binding.setHeaderVisible(false)
        // MapView needs its host's lifecycle calls forwarded, which is why onResume, onPause,
        // onDestroy and onLowMemory below pass them on.
        binding.mMapView.onCreate(savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mMapView.onResume()
        try {
            // A failure here is only logged; the map is still requested below.
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            Log.e("HeatMapFragment", e.toString())
        }

        binding.mMapView.getMapAsync(this)

        // Observation is registered before fetchData, so the result produced by the fetch reaches
        // renderState.
        observeData(this)
        fetchData()
        showToast(R.string.heatmap_screen_load_message)
    }

    override fun onMapReady(googleMap1: GoogleMap?) {
        if (googleMap1 == null) return
        googleMap = googleMap1
        // Taps on empty map and on polygons without a HeatmapCell tag, such as the world zone
        // polygon, close the card.
        googleMap.setOnMapClickListener { closeCellInfo() }
        googleMap.setOnPolygonClickListener {
            if (it.tag is HeatmapCell) {
                onPolygonSelected(it)
            } else {
                closeCellInfo()
            }
        }

        try {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.heat_map_style_json))

        } catch (e: Exception) {
            Log.e("HeatMapFragment", "Can't find style. Error: ", e)
        }
        // Any exception while fitting or drawing, such as a null coordinate or bounds built from
        // no points, is shown as the fetch error banner.
        try {
            fitCameraToZones()
        } catch (e: Exception) {
            showStatusMessage(R.string.heatmap_fetch_error, R.drawable.red_error_icon)
        }
    }

    private fun onPolygonSelected(polygon: Polygon) {
        val heatmapCell = polygon.tag as HeatmapCell
        // The event label is the cell's value converted to an integer.
        trackEvent(
            "CLICK",
            "Cell",
            viewModel.zoneName,
            heatmapCell.value!!.toInt().toString()
        )
        // The previous selection is cleared before the new polygon is stored; stroke width 3 marks
        // the selected cell and 0 unmarks it.
        deselectPolygon()

        viewModel.polygon = polygon
        viewModel.polygon?.strokeWidth = 3f

        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(viewModel.getCentroid(heatmapCell.polygon), cellZoom)
        googleMap.moveCamera(cameraUpdate)

        val expiry = viewModel.result.value?.data?.data?.display?.expiry
        showCellInfoCard(heatmapCell, expiry.toString())
    }

    private fun deselectPolygon() {
        viewModel.polygon?.strokeWidth = 0f
    }

    private fun showCellInfoCard(heatmapCell: HeatmapCell, expiry: String) {
        NotificationCardFragment.show(
            activity as AppCompatActivity,
            R.id.notification_bottom_container,
            R.layout.item_heatmap_cell_info,
            screenName,
            object : ViewCreatedCallback {
                override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

                    val cellColorView = view.findViewById<View>(R.id.cellColorView)
                    val cellInfoTextView = view.findViewById<DoubleTextView>(R.id.cellInfoDt)
                    val directionIV = view.findViewById<View>(R.id.directionIV)
                    // The tag is how cellClickListener knows which cell to navigate to.
                    directionIV.tag = heatmapCell
                    directionIV.setOnClickListener(cellClickListener)
                    val shape = GradientDrawable()
                    shape.setColor(viewModel.parseColor(heatmapCell.color))
                    shape.cornerRadius = resources.getDimension(R.dimen.dp_8)
                    cellColorView.background = shape
                    cellInfoTextView.firstTextView.text = heatmapCell.display.label

                    styleExpiryText(cellInfoTextView.secondTextView, expiry)
                }
            }
        )
    }

    private fun closeCellInfo() {
        deselectPolygon()
        NotificationCardFragment.dismiss(activity as HeatMapActivity)
    }

    /**
     * Splits the expiry text at the index returned by indexOfFirstDigit: for an 18-character
     * string with index 11, characters 0 to 10 get the sub-header style and 11 to 17 the highlight
     * style. When the index is 0 or below, no spans are set and the text stays plain.
     */
    private fun styleExpiryText(expiryView: TextView, expiry: String) {
        var spannableString = SpannableString(expiry)
        try {
            val startIndexToHightlight = viewModel.indexOfFirstDigit(expiry)
            if (startIndexToHightlight > 0) {
                spannableString.setSpan(
                        TextAppearanceSpan(context, R.style.HeatMap_CellInfoSubHeader), 0,
                        startIndexToHightlight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                        TextAppearanceSpan(context, R.style.HeatMap_CellInfoSubHeader_HighLight),
                        startIndexToHightlight, expiry.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                expiryView.text = spannableString
            }
        } catch (e: Exception) {
            Log.d("HeatMapFragment", "exception while styling expiry $e")
        }
        // Runs even after a logged exception, so the view always gets the text, styled or not.
        expiryView.text = spannableString
    }

    // status 1 shows the loading state, status 2 draws the fetched zones, anything else is an error
    fun renderState(response: Resource<HeatmapResponse>?) {
        if (response != null && response?.status == 1) {
            binding.setMapVisible(true)
        } else if (response != null && response?.status == 2) {
            binding.setMapVisible(false)
            // The subtitle is set only when the host is a HeatMapActivity.
            if (activity is HeatMapActivity) {
                (activity as HeatMapActivity).setSubtitle(response?.data?.data?.display?.expiry)
            }
            try {
                fitCameraToZones()
            } catch (e: Exception) {
                showStatusMessage(R.string.heatmap_fetch_error, R.drawable.red_error_icon)
            }
        } else {
            binding.setMapVisible(false)
            showStatusMessage(R.string.heatmap_fetch_error, R.drawable.red_error_icon)
        }
    }

    private fun observeData(observer: Observer<Resource<HeatmapResponse>>) {
        // LiveData replays its current value to a new observer, so the notifier is set to null
        // first; onRefreshEvent ignores null, which keeps an old notification from triggering a
        // refresh.
        clearSavedData()
        viewModel.result.observe(this, observer)
        HeatMapNotifier.heatMapData.observe(this, object : Observer<HeatmapNotification> {
            override fun onChanged(e: HeatmapNotification?) {
                onRefreshEvent(e)
            }
        })
    }

    fun fetchData() {
        viewModel.clearRequest()
    }

    override fun onResume() {
        super.onResume()
        binding.mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mMapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending refresh and banner hides so they do not run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        binding.mMapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mMapView.onLowMemory()
    }

    /**
     * Order matters: success banner, selection reset, camera bounds from the saved location plus
     * every zone vertex, camera move, redraw, then scheduling the next refresh.
     */
    private fun fitCameraToZones() {
        val zones = viewModel.result.value?.data?.data

        if (!::googleMap.isInitialized || zones == null) return

        showFetchSuccess()

        // The stored selection is dropped because redrawOverlays clears the map and removes the
        // old polygons.
        viewModel.polygon = null
        closeCellInfo()

        val boundsBuilder = LatLngBounds.Builder()
        val location = viewModel.savedLocation
        val lat = location.lat
        val lng = location.lng
        if (lat != null && lng != null)
            boundsBuilder.include(LatLng(lat, lng))
        zones.zones.let {
            for (zone in it) {
                zone.polygon
                        .map { coordinate -> LatLng(coordinate.lat!!, coordinate.lng!!) }
                        .forEach(boundsBuilder::include)
            }
        }

        val cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), cameraPadding)

        try {
            googleMap.moveCamera(cu)
        } catch (e: Exception) {
            // newLatLngBounds fails if the map has not been laid out yet, so the same move is
            // retried once the map finishes loading.
            googleMap.setOnMapLoadedCallback { googleMap.moveCamera(cu) }
        }

        redrawOverlays()

        // expireAfter is used as a delay in milliseconds; the earlier callback is removed first so
        // refreshes do not stack, and a value of zero or less disables auto-refresh.
        if (zones.expireAfter > 0L) {
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, zones.expireAfter)
        }

    }

    private fun showFetchSuccess() {
        if (refreshPending) {
            showStatusMessage(R.string.heatmap_fetch_success, R.drawable.green_tick_icon)
            refreshPending = false
        }
    }

    private fun redrawOverlays() {
        val zones = viewModel.result.value?.data?.data
        if (!::googleMap.isInitialized || zones == null) return

        // clear removes every marker and polygon, so the marker, zones and cells are all redrawn
        // each time.
        googleMap.clear()

        val location = viewModel.savedLocation
        if (location.lat != null && location.lng != null) {
            drawDeliveryBoyMarker(location)
        }
        drawZonePolygons(zones.zones)
        drawCellPolygons(zones.zones)
    }

    /**
     * One polygon covers the world bounds, and each zone is cut out as a hole, so the area outside
     * the zones is shaded and the zones stay clear. Zones with no points are skipped. Stroke and
     * fill are set only while a context is attached.
     */
    private fun drawZonePolygons(zones: List<HeatmapZone>) {
        val polygonOptions = PolygonOptions()
        polygonOptions.addAll(viewModel.getWorldBoundsPolygon())
        context?.let {
            polygonOptions.strokeColor(ContextCompat.getColor(it, R.color.dark))
                    .fillColor(ContextCompat.getColor(it, R.color.heat_map_background))
                    .strokeWidth(3f)
        }
        for (zone in zones) {
            val pointList = ArrayList<LatLng>()
            for (point in zone.polygon) {
                pointList.add(LatLng(point.lat!!, point.lng!!))
            }
            if (pointList.isNotEmpty())
                polygonOptions.addHole(pointList)
        }
        googleMap.addPolygon(polygonOptions)

    }

    private fun drawCellPolygons(zones: List<HeatmapZone>) {
        for (zone in zones) {
            // map is used only for its side effect; the returned list is discarded.
            zone.cells.map(::drawCellPolygon)
        }
    }

    private fun drawCellPolygon(cell: HeatmapCell) {
        val polygonOptions = PolygonOptions().clickable(true)
        for (point in cell.polygon) {
            polygonOptions.add(LatLng(point.lat!!, point.lng!!))
        }
        val polygon = googleMap.addPolygon(polygonOptions)
        // The cell tag lets the polygon click listener tell cells from the zone polygon; stroke
        // starts at 0 and is widened only on selection.
        polygon?.tag = cell
        polygon?.strokeWidth = 0f
        context?.let {
            polygon?.strokeColor = ContextCompat.getColor(it, R.color.dark)
        }
        polygon?.fillColor = viewModel.parseColor(cell.color)
    }

    private fun drawDeliveryBoyMarker(location: LatLngCoordinate) {
        val options = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_delivery_boy_pin))
        val markerOptions = options.position(LatLng(location.lat!!, location.lng!!))
        googleMap.addMarker(markerOptions)
    }

    private fun navigateToCell(cell: HeatmapCell) {
        trackEvent(
            "CLICK",
            "Navigation Start",
            viewModel.zoneName,
            cell.value!!.toInt().toString()
        )
        // The route starts at the heatmap center from the response, not the device position, and
        // ends at the cell's centroid, e.g. saddr=12.9,77.6&daddr=12.95,77.64 appended to mapsUrl.
        val heatmapCenter = viewModel.result.value?.data?.data?.center?.location
        val destination = viewModel.getCentroid(cell.polygon)
        val uri =
            "$mapsUrl&saddr=${heatmapCenter?.lat},${heatmapCenter?.lng}&daddr=${destination.latitude},${destination.longitude}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // The request code is matched in onActivityResult to log the end of navigation, whatever
        // the result code.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.heatmap_app_chooser)), navigationRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (navigationRequestCode == requestCode) {
            trackEvent("CLICK", "Navigation End", viewModel.zoneName)
        }
    }

    /**
     * Marks the refresh as pending so the next successful fit shows the success banner.
     */
    private fun requestRefresh() {
        refreshPending = true
        fetchData()
        trackEvent("CLICK", "Refresh Heatmap")
    }

    /**
     * Null values, including the null written by clearSavedData, are ignored; a real notification
     * clears the saved data and refreshes.
     */
    private fun onRefreshEvent(e: HeatmapNotification?) {
        if (e != null) {
            clearSavedData()
            requestRefresh()
        }
    }

    private fun clearSavedData() {
        settings.preferences.edit().remove("HEAT_MAP_ITEM").apply()
        HeatMapNotifier.heatMapData.value = null
    }

    private fun showStatusMessage(messageRes: Int, iconRes: Int) {
        binding.setHeaderVisible(true)
        binding.mHeaderText.text = getString(messageRes)
        binding.mHeaderText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        // Each message posts its own delayed hide.
        handler.postDelayed(Runnable {
            binding.setHeaderVisible(false)
        }, errorMessageDuration)
    }
}
