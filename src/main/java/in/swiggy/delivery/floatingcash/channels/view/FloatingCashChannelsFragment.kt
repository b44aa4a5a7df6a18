/*
 * Shows floating cash channels in a RecyclerView and opens a detail fragment when a channel is
 * tapped. onCreate gets the view model and builds the error dialog data. onViewCreated then
 * subscribes to the view model's channel LiveData, puts the click and view callbacks on the
 * channel row config, creates the adapter and starts a load. Each emitted Resource goes through
 * renderState, which toggles the loader, fills the adapter or shows a dialog whose button retries
 * the load.
 */
package `in`.swiggy.delivery.floatingcash.channels.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.databinding.FloatingCashChannelsBinding
import `in`.swiggy.delivery.floatingcash.channels.model.ChannelDescription
import `in`.swiggy.delivery.floatingcash.channels.model.ChannelName
import `in`.swiggy.delivery.floatingcash.channels.model.FloatingCashChannel
import `in`.swiggy.delivery.floatingcash.channels.viewmodel.FloatingCashChannelsViewModel
import `in`.swiggy.delivery.floatingcash.details.view.FloatingCashOptionDetailFragment
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.floatingcash.view.FloatingCashActivity
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.uiwidget.adapter.AdapterConfig
import `in`.swiggy.uiwidget.adapter.ListDividerDecoration
import `in`.swiggy.uiwidget.adapter.RecyclerAdapter
import `in`.swiggy.uiwidget.listener.Callback2
import `in`.swiggy.uiwidget.listener.ViewCallback
import `in`.swiggy.uiwidget.dialog.BaseAlertDialog
import `in`.swiggy.uiwidget.dialog.model.AlertDialogData

class FloatingCashChannelsFragment : BaseFragment(), Observer<Resource<List<FloatingCashModel>>> {

    private lateinit var viewModel: FloatingCashChannelsViewModel
    private lateinit var binding: FloatingCashChannelsBinding
    private lateinit var adapter: RecyclerAdapter<FloatingCashModel>
    private lateinit var errorAlertData: AlertDialogData
    private var errorDialog: BaseAlertDialog? = null

    /**
     * Dismisses the current error dialog before reloading, so the old dialog is gone before a
     * failed retry can show a new one.
     */
    private val retryClickListener = View.OnClickListener {
        errorDialog?.dismiss()
        loadChannels()
    }

    /**
     * Each config pairs one model class with a row layout; the third argument is passed to
     * AdapterConfig unchanged.
     */
    private val headerItem = AdapterConfig(
            ChannelName::class.java,
            R.layout.floating_cash_options_header,
            68)

    private val titleItem = AdapterConfig(
            ChannelDescription::class.java,
            R.layout.floating_cash_options_title,
            19)

    private val infoItem = AdapterConfig(
            FloatingCashChannel::class.java,
            R.layout.floating_cash_options_info,
            32)


    /**
     * Given a channel row's root view and its channel, loads the channel logo into that row's icon
     * through the view model.
     */
    private val channelListListener = object : ViewCallback<FloatingCashChannel> {
        override
        fun onResult(root: View, availableChannelList: FloatingCashChannel) {
            bindChannelIcon(root, availableChannelList)
        }
    }

    /**
     * Logs a CLICK event with the channel name, which may be null, then opens details; a null
     * channel ends in a NullPointerException at the force-unwrap.
     */
    private val channelClickListener = object : Callback2<FloatingCashChannel> {
        override fun onResult(channel: FloatingCashChannel?) {
            trackEvent("CLICK", channel?.name)
            openChannelDetails(channel!!)
        }
    }

    override fun onChanged(data: Resource<List<FloatingCashModel>>?) {
        renderState(data)
    }

    fun renderState(it: Resource<List<FloatingCashModel>>?) {
        // status 1 shows the loader, status 2 delivers the channel list
        if (it != null && it?.status == 1) {
            binding.setLoading(true)
        } else if (it != null && it?.status == 2) {
            binding.setLoading(false)
            adapter.setItems(it.data)
        } else {
            binding.setLoading(false)
            errorDialog = showDialog(errorAlertData)
            errorDialog?.view?.findViewById<TextView>(R.id.dialog_ok)?.setOnClickListener(retryClickListener)
        }
    }

    fun bindChannelIcon(root: View, availableChannelList: FloatingCashChannel) {
        val channelIcon = root.findViewById<ImageView>(R.id.channel_icon)
        viewModel.loadImage(channelIcon, availableChannelList.logo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the fragment's own ViewModelStore holds it and other
        // fragments of the activity do not share it.
        viewModel = ViewModelProviders.of(this).get(FloatingCashChannelsViewModel::class.java)
        // Built once here and reused by renderState for every error.
        errorAlertData = AlertDialogData.Builder()
                .setTitle(getString(R.string.connection_error_title))
                .setMessage(getString(R.string.invite_referral_message_general_error))
                .setButtonText(getString(R.string.try_again))
                .setDrawableRes(R.drawable.network_connection_issue)
                .build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_manage_floating_cash, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.label_manage_floating_cash)
        // observeChannels puts the callbacks on infoItem before setupRecyclerView hands that
        // config to the adapter, and adapter is lateinit, so it must be set before a status-2
        // Resource reaches renderState.
        observeChannels(this, channelClickListener, channelListListener)
        setupRecyclerView()
        loadChannels()
    }

    private fun observeChannels(observer: Observer<Resource<List<FloatingCashModel>>>,
                                channelClickListener: Callback2<FloatingCashChannel>,
                                channelListListener: ViewCallback<FloatingCashChannel>) {
        // The fragment itself is the lifecycle owner, so delivery follows the fragment's lifecycle
        // rather than its view's.
        viewModel.channelsLiveData.observe(this, observer)
        infoItem.setClickListener(channelClickListener)
        infoItem.setViewCallback(channelListListener)
    }

    fun createDecoration(context: Context, adapter: RecyclerAdapter<FloatingCashModel>): ListDividerDecoration {

        return object : ListDividerDecoration(context, 1) {

            /**
             * A divider goes under a row only when a next row exists and both rows are channel
             * rows; with items [header, title, channel, channel], only position 2 gets one, since
             * position 3 is last and positions 0 and 1 are not channel rows.
             */
            override fun shouldDrawDivider(child: View, adapterPosition: Int): Boolean {
                return adapter.itemCount > (adapterPosition + 1) &&
                        infoItem.supports(adapter.getItem(adapterPosition).javaClass) &&
                        infoItem.supports(adapter.getItem(adapterPosition + 1).javaClass)

            }
        }
    }

    private fun setupRecyclerView() {
        adapter = RecyclerAdapter(headerItem, titleItem, infoItem)
        binding.recyclerView.adapter = adapter
        val decoration = createDecoration(binding.recyclerView.context, adapter)
        // setDrawable is skipped when getDrawable returns null for divider_dash.
        ContextCompat.getDrawable(binding.recyclerView.context, R.drawable.divider_dash)?.let {
            decoration.setDrawable(it)
        }
        binding.recyclerView.addItemDecoration(decoration)
    }

    fun loadChannels() {
        // The header is reset from the amount argument on every load, including retries; a missing
        // bundle or key passes null.
        viewModel.setHeader(arguments?.getString(FloatingCashActivity.amountKey))
        viewModel.loadChannels()
    }


    /**
     * Passes the channel id and the name the view model finds for that id, then uses add rather
     * than replace, so this fragment's view stays and shows again when the back stack entry is
     * popped.
     */
    fun openChannelDetails(availableChannelList: FloatingCashChannel) {
        val bundle = Bundle()
        val floatingCashDetails = FloatingCashOptionDetailFragment()
        bundle.putLong(FloatingCashOptionDetailFragment.extraInfoIdKey, availableChannelList.id)
        bundle.putString(FloatingCashOptionDetailFragment.extraInfoTitleKey, viewModel.findChannelName(availableChannelList.id))
        floatingCashDetails.arguments = bundle
        activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.fragment_container, floatingCashDetails, FloatingCashOptionDetailFragment.fragmentTag)
                ?.addToBackStack(FloatingCashOptionDetailFragment.fragmentTag)
                ?.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.title = getString(R.string.label_manage_floating_cash)
    }

    override fun getScreenName(): String {
        return "floatingcash-manage"
    }

    companion object {

        private val TAG = "FloatingCashChannelsFragment"

        /**
         * Called on the class rather than an instance, so it returns the fixed TAG string, not
         * Fragment's per-instance tag.
         */
        fun getTag(): String {
            return TAG
        }
    }
}
