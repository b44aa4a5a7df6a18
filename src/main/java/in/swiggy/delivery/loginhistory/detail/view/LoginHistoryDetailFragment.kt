/*
 * Shows one week of login history as a grouped list, driven by a view model shared with the host
 * activity. When the view is created it sets the activity title and subtitle and builds a recycler
 * adapter from four item configs. It then subscribes to the view model's rules result and reads
 * its arguments to pick the week. Each emitted resource either sets the loading flag, replaces the
 * list, or opens an error dialog whose button reloads the arguments. Tapping a group row toggles
 * that day, and destroying the view clears checked weeks and restores the parent title and an
 * empty subtitle.
 */
package `in`.swiggy.delivery.loginhistory.detail.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.databinding.LoginHistoryListBinding
import `in`.swiggy.delivery.floatingcash.details.model.DetailsNote
import `in`.swiggy.delivery.floatingcash.details.model.DetailsText
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.loginhistory.b.LoginDay
import `in`.swiggy.delivery.loginhistory.b.LoginDetail
import `in`.swiggy.delivery.loginhistory.view.LoginHistoryActivity
import `in`.swiggy.delivery.loginhistory.viewmodel.LoginHistoryViewModel
import `in`.swiggy.delivery.util.AppUtils
import `in`.swiggy.uiwidget.adapter.AdapterConfig
import `in`.swiggy.uiwidget.adapter.ListDividerDecoration
import `in`.swiggy.uiwidget.adapter.RecyclerAdapter
import `in`.swiggy.uiwidget.listener.Callback2
import `in`.swiggy.uiwidget.dialog.BaseAlertDialog
import `in`.swiggy.uiwidget.dialog.model.AlertDialogData

/**
 * Implements Observer itself so that the fragment can be passed to observe as both lifecycle owner
 * and observer.
 */
class LoginHistoryDetailFragment : BaseFragment(), Observer<Resource<List<FloatingCashModel>>> {
    override fun getScreenName(): String = "login-history-details"

    companion object {
        private var TAG: String = "LoginHistoryDetailFrag"

        /**
         * Bundle keys for the arguments; other code can read them, but only the companion can
         * reassign them.
         */
        var dateRangeKey = "extra_info_date_range"
            private set
        var expandKey = "extra_info_expand"
            private set
    }

    private lateinit var binding: LoginHistoryListBinding
    private lateinit var viewModel: LoginHistoryViewModel
    private lateinit var adapter: RecyclerAdapter<FloatingCashModel>

    /**
     * Each config ties an item class to a row layout, and the divider logic calls containsType on
     * the note configs to tell note rows apart.
     */
    private val groupAdapter = AdapterConfig(LoginDay::class.java, R.layout.item_login_history_detail_group, 45)
    private val childAdapter = AdapterConfig(LoginDetail::class.java, R.layout.item_login_history_detail_child, 3)
    private val noteHeaderAdapter = AdapterConfig(DetailsText::class.java, R.layout.floating_cash_options_detail_note_header, 24)
    private val noteInfoAdapter = AdapterConfig(DetailsNote::class.java, R.layout.floating_cash_options_detail_note_info, 70)

    private lateinit var errorAlertData: AlertDialogData
    /**
     * Held in a field so the retry listener can dismiss it, and replaced on every error emission.
     */
    private var errorDialog: BaseAlertDialog? = null


    override fun onChanged(data: Resource<List<FloatingCashModel>>?) {
        // Status 1 is loading, 2 is success, anything else is an error
        if (data != null && data.status == 1) {
            binding.setLoading(true)
        } else if (data != null && data.status == 2) {
            binding.setLoading(false)
            // Clearing first means a repeated success replaces the rows instead of appending a
            // second copy.
            adapter.clear()
            adapter.addItems(data.data)
        } else {
            binding.setLoading(false)
            errorDialog = showDialog(errorAlertData)
            // The dialog's OK button runs the retry listener, so pressing it dismisses the dialog
            // and selects the week again.
            errorDialog?.view?.findViewById<TextView>(R.id.dialog_ok)?.setOnClickListener(retryClickListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModel is shared with the activity
        viewModel = ViewModelProviders.of(activity!!).get(LoginHistoryViewModel::class.java)
        errorAlertData = AlertDialogData.Builder()
                .setTitle(getString(R.string.connection_error_title))
                .setMessage(getString(R.string.invite_referral_message_general_error))
                .setButtonText(getString(R.string.try_again))
                .setDrawableRes(R.drawable.network_connection_issue)
                .build()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_history_detail, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTitle()

        setupRecyclerView()

        //Setting data formatters
        groupAdapter.setVariable(26, viewModel.detailFormatter)
        childAdapter.setVariable(26, viewModel.detailFormatter)

        groupAdapter.setItemClickListener(itemClickListener)
        // Subscribed before loadArguments runs, so the fragment is already observing when the week
        // is selected.
        viewModel.rulesResult.observe(this, this)

        loadArguments()
    }

    /**
     * With no arguments nothing is set or selected; a missing key reads as false or 0, the Bundle
     * defaults.
     */
    private fun loadArguments() {
        arguments?.let {
            viewModel.showRules = it.getBoolean(expandKey)

            viewModel.selectWeek(it.getInt(dateRangeKey))
        }
    }

    private val retryClickListener = View.OnClickListener {
        errorDialog?.dismiss()
        // Retry reuses loadArguments, so it restores the same rules flag and week as the first
        // load.
        loadArguments()
    }

    private val itemClickListener = object : Callback2<LoginDay> {
        override fun onResult(item: LoginDay?) {
            // The event label is the first summary item as a string, or null when the item, its
            // summary or the items list is null.
            trackEvent("CLICK", item?.summary?.items?.get(0)?.toString())
            // Days are toggled by their group id. This throws if the item is null.
            viewModel.toggleDay(item?.id!!)
        }
    }

    /**
     * A divider is drawn under a row only when another row follows and the row is neither a note
     * header nor note info; with 5 items, position 4 gets none because 5 > 5 is false.
     */
    fun createDividerDecoration(context: Context, adapter: RecyclerAdapter<FloatingCashModel>): ListDividerDecoration {
        return object : ListDividerDecoration(context, 1) {
            override fun shouldDrawDivider(child: View, position: Int): Boolean {
                return adapter.itemCount > position + 1 && !noteHeaderAdapter.containsType(adapter.getItem(position).javaClass)
                        && !noteInfoAdapter.containsType(adapter.getItem(position).javaClass)
            }
        }
    }

    private fun setupRecyclerView() {
        adapter = RecyclerAdapter(groupAdapter, childAdapter, noteHeaderAdapter, noteInfoAdapter)
        binding.recyclerView.adapter = adapter

        var decoration = createDividerDecoration(binding.recyclerView.context, adapter)
        // setDrawable is called only when the divider resource resolves to a non-null drawable.
        ContextCompat.getDrawable(binding.recyclerView.context, R.drawable.divider)?.let { decoration.setDrawable(it) }
        binding.recyclerView.addItemDecoration(decoration)
    }

    /**
     * Undoes what onViewCreated set on the shared view model and activity, so the list screen
     * underneath shows its own title again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        viewModel.clearAllCheckedWeeks()
        activity?.title = getString(R.string.login_history_title)
        (activity as LoginHistoryActivity).setSubtitle("")
    }

    private fun updateTitle() {
        activity?.title = getString(R.string.login_history_detail_title)

        try {
            // The week number from the arguments is turned into date strings with the view model's
            // date format.
            var dateRangeString = arguments?.getInt(dateRangeKey)?.let { AppUtils.getWeekDateRange(viewModel.detailFormatter.dateFormat, it, false) }
            // The subtitle is set only when exactly two strings come back, and they fill the two
            // slots of the range header string.
            if (dateRangeString?.size == 2) (activity as LoginHistoryActivity).setSubtitle(context?.getString(R.string.login_history_date_range_sub_header, dateRangeString?.get(0), dateRangeString?.get(1)))
        }catch (e: Exception) {
            // Any failure here is only logged, and the title set above stays in place.
            Log.d(TAG, "Exception while setting subtitle")
        }
    }

}
