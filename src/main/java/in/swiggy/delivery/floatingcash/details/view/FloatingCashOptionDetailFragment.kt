/*
 * Shows the details of one floating-cash option. It reads the option id and title from the
 * fragment arguments, asks FloatingCashDetailsViewModel to load the details, and renders the
 * observed list in a RecyclerAdapter built from four configs, one for each item class. onCreate
 * gets the view model and prepares the error dialog data. onCreateView inflates the binding.
 * onViewCreated sets the title, registers the observer and row binders, attaches the adapter and
 * then requests the data. renderState switches the loader according to status, and on any other
 * status it shows a dialog whose button retries with the same id. The companion exposes the
 * argument keys that callers use to fill the arguments bundle.
 */
package `in`.swiggy.delivery.floatingcash.details.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.floatingcash.details.model.DetailsNote
import `in`.swiggy.delivery.floatingcash.details.model.DetailsText
import `in`.swiggy.delivery.floatingcash.details.model.DetailsTitle
import `in`.swiggy.delivery.floatingcash.details.model.StepItem
import `in`.swiggy.delivery.floatingcash.details.viewmodel.FloatingCashDetailsViewModel
import `in`.swiggy.delivery.databinding.FloatingCashDetailsBinding
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.uiwidget.adapter.AdapterConfig
import `in`.swiggy.uiwidget.adapter.RecyclerAdapter
import `in`.swiggy.uiwidget.listener.ViewCallback
import `in`.swiggy.uiwidget.dialog.BaseAlertDialog
import `in`.swiggy.uiwidget.dialog.model.AlertDialogData

class FloatingCashOptionDetailFragment : BaseFragment(), Observer<Resource<List<FloatingCashModel>>> {

    private lateinit var viewModel: FloatingCashDetailsViewModel
    private lateinit var binding: FloatingCashDetailsBinding
    private lateinit var adapter: RecyclerAdapter<FloatingCashModel>
    private lateinit var errorAlertData: AlertDialogData
    private var alertDialog: BaseAlertDialog? = null

    /**
     * Pairs DetailsTitle items with the logo layout; the callback that binds each row, logoBinder,
     * is attached in bindObservers.
     */
    private val logoConfig = AdapterConfig(DetailsTitle::class.java,
            R.layout.floating_cash_options_detail_logo,
            16)

    private val stepsConfig = AdapterConfig(StepItem::class.java,
            R.layout.floating_cash_options_detail_steps, 71)

    private val noteHeaderConfig = AdapterConfig(DetailsText::class.java,
            R.layout.floating_cash_options_detail_note_header, 24)

    private val noteInfoConfig = AdapterConfig(DetailsNote::class.java,
            R.layout.floating_cash_options_detail_note_info, 70)

    /**
     * Rows of DetailsText are filled in by bindNoteHeader once the binder is set on
     * noteHeaderConfig.
     */
    private val noteHeaderBinder = object : ViewCallback<DetailsText> {
        override fun onResult(root: View, noteHeader: DetailsText) {
            bindNoteHeader(root, noteHeader)
        }
    }

    /**
     * Dismisses the current dialog before requesting again. It reuses the id from the arguments,
     * so the arguments must still hold it.
     */
    private val retryClickListener: View.OnClickListener = View.OnClickListener {
        alertDialog?.dismiss()
        requestDetails(arguments!!.getLong(extraInfoIdKey))
    }

    override fun onChanged(response: Resource<List<FloatingCashModel>>?) {
        renderState(response)
    }

    /**
     * A null resource has a null status and so falls into the error branch and shows the dialog.
     * Each error assigns a new dialog to alertDialog.
     */
    fun renderState(resource: Resource<List<FloatingCashModel>>?) {
        // status 1 is loading, 2 is a successful response
        if (resource?.status == 1) {
            binding.setShowLoader(true)
        } else if (resource?.status == 2) {
            binding.setShowLoader(false)
            adapter.setItems(resource.data)
        } else {
            binding.setShowLoader(false)
            alertDialog = showDialog(errorAlertData)
            // Replaces the click handler of the dialog's OK button with the retry listener.
            alertDialog?.view?.findViewById<TextView>(R.id.dialog_ok)?.setOnClickListener(retryClickListener)
        }
    }

    fun bindNoteHeader(root: View, noteHeader: DetailsText) {
        val textView: TextView = root.findViewById(R.id.note_header_text)
        // The bitwise OR keeps the existing paint flags and adds underlining.
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        textView.text = noteHeader.text
    }

    fun bindLogo(root: View, logo: DetailsTitle) {
        val imageView: ImageView = root.findViewById(R.id.floating_cash_logo)
        viewModel.loadImage(imageView, logo.path)
    }

    private val logoBinder = object : ViewCallback<DetailsTitle> {

        override fun onResult(root: View, logo: DetailsTitle) {
            bindLogo(root, logo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model instance is returned after a
        // configuration change.
        viewModel = ViewModelProviders.of(this).get(FloatingCashDetailsViewModel::class.java)
        // Built once here with getString, which needs the fragment to be attached to a context.
        errorAlertData = AlertDialogData.Builder()
                .setTitle(getString(R.string.connection_error_title))
                .setMessage(getString(R.string.invite_referral_message_general_error))
                .setButtonText(getString(R.string.try_again))
                .setDrawableRes(R.drawable.network_connection_issue)
                .build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_floating_cash_detail, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = arguments?.getString(EXTRA_INFO_TITLE_KEY)
        // The observer is registered before the adapter is created. LiveData delivers only once
        // the lifecycle is started, which happens after onViewCreated, so the adapter is set by
        // the time renderState runs.
        bindObservers()
        adapter = RecyclerAdapter(logoConfig, stepsConfig, noteHeaderConfig, noteInfoConfig)
        binding.mRecyclerView.adapter = adapter
        // Requires the arguments bundle to be present; !! throws otherwise.
        requestDetails(arguments!!.getLong(EXTRA_INFO_ID_KEY))
    }

    private fun bindObservers() {
        // The fragment is both the lifecycle owner and the observer, so results go to onChanged
        // and then renderState.
        viewModel.itemsLiveData.observe(this, this)
        logoConfig.setCallback(logoBinder)
        noteHeaderConfig.setCallback(noteHeaderBinder)
    }

    private fun requestDetails(infoId: Long) {
        viewModel.loadDetails(infoId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Puts back the title used by the manage screen, because onViewCreated overwrote it with
        // the option title.
        activity?.title = getString(R.string.label_manage_floating_cash)
    }

    override fun getScreenName(): String? {
        return "floatingcash-deposit"
    }

    /**
     * The keys are private vars exposed only through getters, so callers read them but cannot
     * reassign them.
     */
    companion object {

        val fragmentTag: String
            get() = TAG

        private var TAG = "FloatingCashOptionDetailFragment"
        private var EXTRA_INFO_ID_KEY = "extra_info_id"
        private var EXTRA_INFO_TITLE_KEY = "extra_info_title"

        val extraInfoIdKey: String
            get() = EXTRA_INFO_ID_KEY

        val extraInfoTitleKey: String
            get() = EXTRA_INFO_TITLE_KEY
    }
}
