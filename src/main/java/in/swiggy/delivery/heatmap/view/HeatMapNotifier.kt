/*
 * Keeps the current heat-map notification and drives the UI built on it. saveHeatMapItem stores
 * the raw JSON under HEAT_MAP_ITEM in the default shared preferences and posts the parsed object
 * to heatMapData, which is shared by every notifier. Whether that key exists decides if the bottom
 * card can show and if the menu badge is visible. showOnLaunch seeds one notification the first
 * time through the same save path. Impressions and clicks go to the optional listener, so events
 * before setListener are not logged.
 */
package `in`.swiggy.delivery.heatmap.view

import android.arch.lifecycle.MediatorLiveData
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import `in`.swiggy.delivery.BaseActivity
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.data.pojo.NotificationData
import `in`.swiggy.delivery.heatmap.b.HeatmapNotification
import `in`.swiggy.delivery.view.fragments.NotificationCardFragment
import `in`.swiggy.delivery.view.fragments.ViewCreatedCallback

class HeatMapNotifier {
    private var listener: HeatmapEventLogger? = null

    companion object {
        /**
         * postValue lets saveHeatMapItem run off the main thread. Observers get the latest value
         * on the main thread.
         */
        val heatMapData = MediatorLiveData<HeatmapNotification>()

        fun saveHeatMapItem(context: Context, notificationData: NotificationData) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("HEAT_MAP_ITEM", notificationData.message).apply()
            // The string is saved before parsing, so malformed JSON still leaves the key set even
            // though Gson throws here.
            Gson().fromJson(notificationData.message, HeatmapNotification::class.java).let { heatMapData.postValue(it) }
        }
    }

    fun openHeatMap(activity: BaseActivity) = activity.startActivity(Intent(activity, HeatMapActivity::class.java))

    fun setListener(listener: HeatmapEventLogger) {
        this.listener = listener
    }

    fun showBottomCard(activity: BaseActivity, notification: HeatmapNotification?) {
        // Skips UI work once the activity is closing, where showing a fragment could fail.
        if (activity.isFinishing) return
        try {
            //Show the card only while a heat map item is stored
            if (PreferenceManager.getDefaultSharedPreferences(activity).contains("HEAT_MAP_ITEM") && notification != null) {
                listener?.logHeatMapEvent("IMPRESSION", "Heat-Map-Card", notification.heatmapId.toString())
                NotificationCardFragment.show(activity, R.id.notification_bottom_container, R.layout.item_heat_map_info,
                        activity.screenName, object : ViewCreatedCallback {
                    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                        view.findViewById<TextView>(R.id.heatmap_info_title).text = notification.title
                        view.findViewById<TextView>(R.id.heatmap_info_tv).let {
                            it.text = notification.body
                            // An empty or null body hides its line, leaving just the title.
                            it.visibility = if (TextUtils.isEmpty(notification.body)) View.GONE else View.VISIBLE
                        }
                        view.findViewById<View>(R.id.demandAreaBtn).setOnClickListener {
                            listener?.logHeatMapEvent("CLICK", "Heat-Map-Card", notification.heatmapId.toString())
                            NotificationCardFragment.dismiss(activity)
                            openHeatMap(activity)
                        }
                    }
                })
            } else {
                // Dismisses any card already shown when no item is stored or nothing was passed.
                NotificationCardFragment.dismiss(activity)
            }
        } catch (e: Exception) {
            // Errors are only logged, so a failed card never crashes the caller.
            Log.d("HeatMapNotificView", "error in bottom notification")
        }
    }

    /**
     * Whether the menu item shows depends on show. The badge instead reflects whether an item is
     * stored, independent of show. An impression is logged on every call that leaves the item
     * visible.
     */
    fun updateMenuItem(activity: BaseActivity, show: Boolean, menu: Menu) {
        val show_icon = PreferenceManager.getDefaultSharedPreferences(activity).contains("HEAT_MAP_ITEM")
        val item = menu.findItem(R.id.action_heat_map).apply { isVisible = show }
        if (item.isVisible) {
            listener?.logHeatMapEvent("IMPRESSION", "Heat-Map-Icon")
        }
        menu.findItem(R.id.action_heat_map).actionView.apply {
            findViewById<View>(R.id.badge).visibility = if (show_icon) View.VISIBLE else View.GONE
            // A custom action view takes the click itself, so it is passed back to
            // onOptionsItemSelected as if the menu item were tapped.
            setOnClickListener {
                activity.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * The flag lives in the passed preferences, while the item goes to the default ones. The flag
     * is set first, so this runs at most once per preferences store. The seeded notification has a
     * localized title and an empty heatmapId. It is serialized and sent through saveHeatMapItem,
     * so it is stored and posted like a received one.
     */
    fun showOnLaunch(preferences: SharedPreferences, activity: BaseActivity) {

        //Send Demand notification if not shown
        if (!preferences.getBoolean("SHOW_HEAT_MAP_ON_LAUNCH", false)) {
            preferences.edit().putBoolean("SHOW_HEAT_MAP_ON_LAUNCH", true).apply()
            val notification = HeatmapNotification().apply {
                title = activity.getString(R.string.heatmap_notification_title)
                heatmapId = ""
            }
            NotificationData().apply {
                message = Gson().toJson(notification)
            }.let {
                saveHeatMapItem(activity, it)
            }
        }
    }
}
