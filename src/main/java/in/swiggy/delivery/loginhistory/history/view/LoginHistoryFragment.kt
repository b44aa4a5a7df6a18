/*
 * Shows the login-history week cards in a list and opens a detail screen when a card is tapped. It
 * gets LoginHistoryViewModel from the host activity, observes its historyResult, and loads each
 * successful result into a RecyclerAdapter built from adapterConfig. A loading status turns on the
 * binding's loading flag, and any other non-success status shows a retry-style error dialog. Card
 * taps come back through onResult, because observeViewModel registers this fragment as the
 * callback on adapterConfig before setupRecyclerView builds the adapter from it.
 */
package `in`.swiggy.delivery.loginhistory.history.view

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.databinding.LoginHistoryBaseBinding
import `in`.swiggy.delivery.floatingcash.details.view.FloatingCashOptionDetailFragment
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.loginhistory.detail.view.LoginHistoryDetailFragment
import `in`.swiggy.delivery.loginhistory.history.model.HistoryResponse2
import `in`.swiggy.delivery.loginhistory.history.model.LoginEntry
import `in`.swiggy.delivery.loginhistory.viewmodel.LoginHistoryViewModel
import `in`.swiggy.uiwidget.adapter.AdapterConfig
import `in`.swiggy.uiwidget.adapter.RecyclerAdapter
import `in`.swiggy.uiwidget.listener.Callback2
import `in`.swiggy.uiwidget.dialog.BaseAlertDialog
import `in`.swiggy.uiwidget.dialog.model.AlertDialogData

class LoginHistoryFragment: BaseFragment(), Observer<Resource<HistoryResponse2>>, Callback2<LoginEntry> {

    /**
     * Scoped to the activity, so it outlives this fragment's view and is shared with anything else
     * that asks the same activity for it.
     */
    private lateinit var viewModel: LoginHistoryViewModel
    private lateinit var binding: LoginHistoryBaseBinding
    private lateinit var adapter: RecyclerAdapter<LoginEntry>

    // 38 is the binding variable id of the item
    private val adapterConfig = AdapterConfig<LoginEntry>(
            LoginEntry::class.java, R.layout.item_login_history_week_card, 38)

    /**
     * Built once in onCreate because getString needs an attached context, then reused each time
     * the error dialog is shown.
     */
    private lateinit var errorAlertData: AlertDialogData

    override fun getScreenName(): String {
        return "login-history"
    }

    override fun onChanged(resource: Resource<HistoryResponse2>?) {
        onHistoryResponse(resource)
    }

    /**
     * Records the tap with the entry's time, then passes the entry's status as the date range and
     * expands the detail only for the entry whose id is 0.
     */
    override fun onResult(result: LoginEntry?) {
        trackEvent("CLICK", result?.time)
        openDetail(result!!.getStatus(), if (result.id == 0) true else false)
    }

    /**
     * On success the adapter is cleared before weekInfoList is set, so each response replaces the
     * list instead of adding to it. Any status other than 1 or 2 shows the error dialog.
     */
    fun onHistoryResponse(resource: Resource<HistoryResponse2>?) {
        // status 1: loading, status 2: success
        if (resource!!.status == 1) {
            binding.setLoading(true)
        } else if (resource.status == 2) {
            binding.setLoading(false)
            adapter.clear()
            adapter.setItems(resource.data?.weekInfoList)
        } else {
            binding.setLoading(false)
            // The dialog is kept in errorDialog so that dialogOkClickListener can dismiss it when
            // OK is pressed.
            errorDialog = showDialog(errorAlertData)
            errorDialog?.view?.findViewById<TextView>(R.id.dialog_ok)?.setOnClickListener(dialogOkClickListener)
        }
    }

    /**
     * The lambda reads errorDialog only at click time, so the dialog shown most recently is the
     * one dismissed.
     */
    private val dialogOkClickListener = View.OnClickListener { errorDialog?.dismiss() }
    private var errorDialog: BaseAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(activity!!).get(LoginHistoryViewModel::class.java)
        errorAlertData = AlertDialogData.Builder()
                .setTitle(getString(R.string.connection_error_title))
                .setMessage(getString(R.string.invite_referral_message_general_error))
                .setButtonText(getString(R.string.try_again))
                .setDrawableRes(R.drawable.network_connection_issue)
                .build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_history, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            it.title = getString(R.string.login_history_title)
        }
        // LiveData delivers values only once this fragment reaches STARTED, which comes after
        // onViewCreated returns, so setupRecyclerView has already set the lateinit adapter before
        // onHistoryResponse first runs.
        observeViewModel(this as Observer<Resource<HistoryResponse2>>, this)
        setupRecyclerView()
    }

    private fun observeViewModel(owner: Observer<Resource<HistoryResponse2>>, callback: Callback2<LoginEntry>) {
        adapterConfig.setCallback(callback)
        viewModel.historyResult.observe(this, owner)
        // observed only to keep the rules source active
        viewModel.rulesResult.observe(this, Observer<Resource<List<FloatingCashModel>>> { })
    }

    private fun setupRecyclerView() {
        adapter = RecyclerAdapter(adapterConfig)
        binding.recyclerView.adapter = adapter
    }

    /**
     * The detail is added on top of this list and put on the back stack, so pressing back returns
     * to the list. The transaction is committed only while the activity is at least RESUMED, so a
     * tap that arrives in any other state is dropped.
     */
    fun openDetail(dateRange: Int, expand: Boolean) {
        val bundle = Bundle()
        val f = LoginHistoryDetailFragment()
        bundle.putInt(LoginHistoryDetailFragment.dateRangeKey, dateRange)
        bundle.putBoolean(LoginHistoryDetailFragment.expandKey, expand)
        f.arguments = bundle
        activity?.run {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                supportFragmentManager
                        .beginTransaction()
                        .add(R.id.fragment_container, f, FloatingCashOptionDetailFragment.fragmentTag)
                        .addToBackStack(FloatingCashOptionDetailFragment.fragmentTag)
                        .commit()
            }
        }
    }

    /**
     * Sets the activity title back to the login-history title when this view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let {
            it.title = getString(R.string.login_history_title)
        }
    }

    companion object {
        /**
         * The activity passes this tag when it adds the fragment.
         */
        private val TAG = "LoginHistoryFragment"
        fun getTag(): String = TAG
    }
}
