/*
 * Lists rain-mode notifications held by a NotificationViewModel that this fragment creates for
 * itself. Notifications are fetched again on every resume. Each value the view model publishes on
 * its notification-type observable rebuilds the list. hasNotifications lets other code ask whether
 * any rain-mode notifications are held.
 */
package `in`.swiggy.delivery.view.fragments

import android.arch.lifecycle.Observer
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.databinding.RecyclerViewBinding
import `in`.swiggy.delivery.util.AppUtils
import `in`.swiggy.delivery.view.adapter.RainNotificationAdapter
import `in`.swiggy.delivery.viewmodel.NotificationViewModel

class NotificationViewFragment : BaseFragment() {

    private lateinit var binding: RecyclerViewBinding

    private lateinit var viewModel: NotificationViewModel

    private lateinit var adapter: RainNotificationAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The view model is constructed directly rather than obtained from a provider, so each new
        // view gets a fresh instance.
        viewModel = NotificationViewModel()
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notification, container, false)
        adapter = RainNotificationAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // init runs here, before onViewCreated starts observing notificationTypeObservable.
        viewModel.init()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to the fragment's lifecycle, so updates stop when the fragment is
        // destroyed.
        viewModel.notificationTypeObservable.observe(this, Observer<String> { this.onNotificationType(it) })
    }

    override fun onResume() {
        super.onResume()

        fetchNotifications()
    }

    /**
     * The type value is not used; every emission refreshes the whole list.
     */
    fun onNotificationType(type: String?) {

        refreshList()
    }

    fun fetchNotifications() {
        viewModel.fetchRainModeNotifications()
    }

    fun hasNotifications(): Boolean {
        return viewModel.hasRainModeNotifications()
    }

    private fun refreshList() {
        // The screen view is tracked only when there are notifications, but the adapter is updated
        // either way, so an empty result still replaces the shown list.
        if (!AppUtils.isEmptyList(viewModel.rainModeNotifications))
            trackEvent("SCREENVIEW", "rain_notification")
        adapter.setNotifications(viewModel.rainModeNotifications)
        binding.recyclerView.adapter = adapter
    }

    override fun getScreenName(): String {
        return "notifications"
    }

}
