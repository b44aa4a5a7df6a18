/*
 * Shows the loyalty reward configuration as one mixed list with a loading state and a retry
 * dialog. onCreate gets the view model and builds the error dialog data, and onCreateView binds
 * the view model to the layout. onViewCreated then builds the multi-type RecyclerAdapter,
 * registers the fragment as observer of the view model's details LiveData, and starts a load.
 * Every emission goes through onChanged to handleState, which either toggles loading, fills the
 * adapter or shows the retry dialog. The host activity's title and toolbar are changed while the
 * view exists and restored in onDestroyView.
 */
package `in`.swiggy.delivery.loyaltypoints.config.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.databinding.LoyaltyPointsRewardConfigBinding
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.loyaltypoints.config.model.ConfigFlag
import `in`.swiggy.delivery.loyaltypoints.config.model.ConfigMediaItem
import `in`.swiggy.delivery.loyaltypoints.config.model.ConfigTenure
import `in`.swiggy.delivery.loyaltypoints.config.model.ConfigText
import `in`.swiggy.delivery.loyaltypoints.config.viewmodel.LoyaltyPointsRewardConfigViewModel
import `in`.swiggy.delivery.loyaltypoints.main.view.LoyaltyPointsActivity
import `in`.swiggy.uiwidget.adapter.AdapterConfig
import `in`.swiggy.uiwidget.adapter.RecyclerAdapter
import `in`.swiggy.uiwidget.listener.ViewCallback
import `in`.swiggy.uiwidget.dialog.BaseAlertDialog
import `in`.swiggy.uiwidget.dialog.model.AlertDialogInfo

/**
 * Implements Observer itself so it can pass `this` as the observer of the view model's details
 * LiveData.
 */
class LoyaltyPointsRewardConfigFragment: BaseFragment(), Observer<Resource<List<FloatingCashModel>>> {

    private lateinit var viewModel: LoyaltyPointsRewardConfigViewModel
    private lateinit var binding: LoyaltyPointsRewardConfigBinding
    /**
     * Assigned in setupRecyclerView; handleState reads it, so it must exist before the LiveData is
     * observed.
     */
    private lateinit var adapter: RecyclerAdapter<FloatingCashModel>
    /**
     * Built once in onCreate and reused for every error, so errors reaching handleState before
     * onCreate would fail on the lateinit.
     */
    private lateinit var errorAlertData: AlertDialogInfo
    // last argument is the data-binding variable id of each item layout
    private val headerAdapter = AdapterConfig(ConfigFlag::class.java, R.layout.item_loyalty_reward_config_detail_header, 23)
    /**
     * Each config pairs a model class with its item layout; together they let one list hold
     * header, subheader, media and child rows.
     */
    private val subheaderAdapter = AdapterConfig(ConfigText::class.java, R.layout.item_loyalty_reward_config_detail_subheader, 10)
    private val mediaAdapter = AdapterConfig(ConfigMediaItem::class.java, R.layout.item_loyalty_reward_config_detail_media, 37)
    private val childAdapter = AdapterConfig(ConfigTenure::class.java, R.layout.item_loyalty_reward_config_detail_child, 66)
    /**
     * Holds the last dialog shown so the retry listener can dismiss it; each new error replaces
     * it.
     */
    private var alertDialog: BaseAlertDialog? = null

    override fun getScreenName() = "loyalty-points-reward-details"

    override fun onChanged(resource: Resource<List<FloatingCashModel>>?) {
        handleState(resource)
    }

    private fun handleState(resource: Resource<List<FloatingCashModel>>?) {
        when {
            // 1: loading, 2: loaded, anything else shows the error dialog
            resource != null && resource.status == 1 -> binding.setLoading(true)
            resource != null && resource.status == 2 -> {
                binding.setLoading(false)
                adapter.setItems(resource.data)
            }
            else -> {
                binding.setLoading(false)
                alertDialog = showDialog(errorAlertData)
                // If the dialog, its view or its dialog_ok button is missing, the chain skips
                // silently and the dialog has no retry action.
                alertDialog?.let { dialog ->
                    dialog.getView()?.let { view ->
                        view.findViewById<TextView>(R.id.dialog_ok)?.let { okButton ->
                            okButton.setOnClickListener(retryClickListener)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model and its LiveData survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(LoyaltyPointsRewardConfigViewModel::class.java)
        errorAlertData = AlertDialogInfo.AlertDialogInfoBuilder()
                .setTitle(getString(R.string.connection_error_title))
                .setMessage(getString(R.string.invite_referral_message_general_error))
                .setButtonText(getString(R.string.try_again))
                .setDrawableRes(R.drawable.network_connection_issue)
                .build()
        trackEvent("SCREENVIEW")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_loyalty_points_reward_config, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.loyality_reward_config_detail_title))
        (activity as LoyaltyPointsActivity).setToolbarVisible(false)
        setupRecyclerView()
        // Lets each media row hand its root view to mediaBinder, which has the view model load the
        // image.
        mediaAdapter.setViewCallback(mediaBinder)
        // The fragment is both lifecycle owner and observer; a new observer also receives the
        // LiveData's latest value.
        viewModel.getDetailsLiveData().observe(this, this)
        // Results arrive later through onChanged, starting with whatever status the request
        // publishes first.
        loadRewardConfig()
    }

    private fun setupRecyclerView() {
        adapter = RecyclerAdapter(headerAdapter, subheaderAdapter, mediaAdapter, childAdapter)
        binding.recyclerView.adapter = adapter
    }


    /**
     * Each call asks the request to load again; the retry button uses the same path.
     */
    fun loadRewardConfig() = viewModel.refresh()

    /**
     * Dismisses the old dialog before reloading, so a further failure shows a fresh one.
     */
    private val retryClickListener = View.OnClickListener {
        alertDialog?.dismiss()
        loadRewardConfig()
    }

    private val mediaBinder = object: ViewCallback<ConfigMediaItem> {
        override fun onResult(root: View, media: ConfigMediaItem) {
            val imageView: ImageView = root.findViewById(R.id.media_image)
            viewModel.loadMediaImage(imageView, media)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // activity is null once detached, in which case title and toolbar are left as they are.
        activity?.run {
            setTitle(getString(R.string.menu_loyalty_points))
            (this as LoyaltyPointsActivity).setToolbarVisible(true)
        }
    }
}
