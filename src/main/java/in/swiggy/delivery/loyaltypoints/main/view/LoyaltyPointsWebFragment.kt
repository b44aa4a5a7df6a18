/*
 * Shows a loyalty web page for the info passed to start, and drives the page from
 * LoyaltyPointsViewModel state. start stores the info under "extra_info" and adds the fragment on
 * the back stack. onCreate reads the info back, gets the view model and saves the activity title.
 * onViewCreated sets up the web view, begins observing state and fires one load chosen by the
 * info's title. Each state update then loads a redirect URL or shows an error message. The info,
 * the saved title and the web view client live in the companion object, so all instances share one
 * copy of each.
 */
package `in`.swiggy.delivery.loyaltypoints.main.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.databinding.WebPageBinding
import `in`.swiggy.delivery.api.exception.ApiException as NetworkException
import `in`.swiggy.delivery.loyaltypoints.wallet.payment.model.PaymentRedirectResponse
import `in`.swiggy.delivery.loyaltypoints.redirect.model.RedirectResponse
import `in`.swiggy.delivery.loyaltypoints.main.model.LoyaltyPointsState
import `in`.swiggy.delivery.loyaltypoints.main.model.LoyaltyPair as WebPageLoaderInfo
import `in`.swiggy.delivery.loyaltypoints.main.viewmodel.LoyaltyPointsViewModel

class LoyaltyPointsWebFragment : BaseFragment(), Observer<LoyaltyPointsState>, EligibilityChecker
{

    private lateinit var binding: WebPageBinding
    private lateinit var viewModel: LoyaltyPointsViewModel

    override fun onChanged(t: LoyaltyPointsState?)
    {
        onStateChanged(t)
    }

    private fun onStateChanged(state: LoyaltyPointsState?)
    {
        // Status 2 carries the page to load, status 3 an error to show
        state?.config?.let {
            // Config is handled before history, so when both are set, the history status is the
            // one left on the binding.
            binding.setState(it.status)
            when(it.status)
            {
                // The nullable cast lets a null data value fall through the safe calls, while data
                // of another type would throw ClassCastException.
                2 -> binding.webView.loadUrl((it.data as RedirectResponse?)?.data?.redirectUrl)
                3 -> when (it.error)
                {
                    is NetworkException -> binding.statusText.text = (it.error as NetworkException).errorMessage
                    else -> binding.statusText.text = binding.statusText.context.getString(R.string.error)
                }
            }
        }

        // Same handling for the history result, whose data is a PaymentRedirectResponse.
        state?.history?.let {
            binding.setState(it.status)
            when(it.status)
            {
                2 -> binding.webView.loadUrl((it.data as PaymentRedirectResponse?)?.data?.redirectUrl)
                3 -> when (it.error)
                {
                    is NetworkException -> binding.statusText.text = (it.error as NetworkException).errorMessage
                    else -> binding.statusText.text = binding.statusText.context.getString(R.string.error)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // This is read before super.onCreate, and the cast to a non-null type throws if the
        // fragment was created without the "extra_info" argument that start puts in.
        webPageLoaderInfo = arguments?.get("extra_info") as WebPageLoaderInfo
        super.onCreate(savedInstanceState)
        // Scoped to this fragment as owner, so a recreated view gets the same model.
        viewModel = ViewModelProviders.of(this).get(LoyaltyPointsViewModel::class.java)
        // Kept so onDestroyView can put the activity title back after setupWebView replaces it
        // with the subtitle.
        currentTitle = activity?.title.toString()
        trackEvent("SCREENVIEW")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        binding = DataBindingUtil.inflate<WebPageBinding>(inflater, R.layout.fragment_loyaltypoints_web, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }

    private fun setupWebView()
    {
        activity?.title = webPageLoaderInfo.subtitle
        val ws = binding.webView.settings
        ws.javaScriptEnabled = true
        binding.webView.webViewClient = webViewClient
        // Observing starts before loadContent so that the result of the load it triggers reaches
        // onStateChanged, with the fragment as lifecycle owner.
        viewModel.getState().observe(this, this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ws.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        loadContent()
    }

    private fun loadContent()
    {
        // The exact title picks the request: "loyalty-points-redeem-now" loads config, which is
        // answered in the config branch above, and any other title loads history, which is
        // answered in the history branch.
        if(webPageLoaderInfo.title == "loyalty-points-redeem-now")
            viewModel.redeemPoints()
        else viewModel.loadCoupons()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        activity?.title = currentTitle
    }

    override fun getScreenName(): String = webPageLoaderInfo.title

    companion object
    {
        private lateinit var webPageLoaderInfo: WebPageLoaderInfo
        private val webViewClient = LoyaltyWebViewClient()
        private lateinit var currentTitle: String
        fun start(activity: FragmentActivity, webPageInfo: WebPageLoaderInfo)
        {
            val bundle = Bundle()
            val loyaltyPointsWebFragment = LoyaltyPointsWebFragment()

            // The key must match the one onCreate reads.
            bundle.putSerializable("extra_info", webPageInfo)
            loyaltyPointsWebFragment.arguments = bundle

            // Added on top and kept on the back stack. handleBackPress lets the web view's own history
            // go back before this fragment is popped.
            activity.supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, loyaltyPointsWebFragment, "LoyaltyPointsWebFragment")
                    .addToBackStack("LoyaltyPointsWebFragment")
                    .commit()
        }
    }

    // Goes back inside the web view when possible; true when the back step was handled here
    override fun handleBackPress(): Boolean
    {
        if(binding.webView.canGoBack())
        {
            binding.webView.goBack()
            return true
        }
        else
        return false
    }

}
