/*
 * Loads the partner profile once at init and spreads it into observable fields for data binding.
 * The raw DeProfileData goes into deProfileData, and formatted strings fill delivery areas,
 * floating cash, cash limit and joining date; the image URL goes through LiveData. init creates
 * deProfileData and mProfileURL before fetchProfile, because bindProfileDetails writes to both.
 * Every display field keeps "--" until a successful response fills it. The click handlers read the
 * loaded data: one queues the insurance card PDF with DownloadManager, the other opens
 * FloatingCashActivity with the amount on screen.
 */
package `in`.swiggy.delivery.viewmodel

import android.app.DownloadManager
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Toast
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.data.remote.response.ProfileDataResponse
import `in`.swiggy.delivery.data.pojo.DeProfileData
import `in`.swiggy.delivery.floatingcash.view.FloatingCashActivity
import `in`.swiggy.delivery.util.AppUtils
import `in`.swiggy.delivery.util.ErrorHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileViewModel : BaseViewModel() {

    /**
     * Builds "manager [number]". For example, manager "A" with number "12" gives "A [12]", and
     * only number "12" gives " [12]" with a leading space. If neither is present, or the profile
     * has not loaded, it returns "Not Available".
     */
    fun getDisplayName(): String {
        var name: String = ""
        deProfileData?.get()?.deWorkInfo?.fleetManager?.let {
            // The let only guards against null; the AppUtils check on top of it decides whether
            // the value is appended.
            if (AppUtils.isNullOrEmpty(deProfileData?.get()?.deWorkInfo?.fleetManager).not()) {
                name += "$it"
            }
        }

        deProfileData?.get()?.deWorkInfo?.fleetNumber?.let {
            if (AppUtils.isNullOrEmpty(deProfileData?.get()?.deWorkInfo?.fleetNumber).not()) {
                name += " [$it]"
            }
        }
        return if (name.isEmpty()) "Not Available" else name
    }

    val loading = ObservableBoolean(false)
    val deliveryAreas = ObservableField<String>("--")
    val currencyAmount = ObservableField<String>("--")
    val floatingCashLimit = ObservableField<String>("--")
    val joiningDate = ObservableField<String>("--")
    val floatingCashEnabled = ObservableBoolean(false)


    /**
     * Null until init runs; every read uses safe calls, so reads before init give null rather than
     * throwing.
     */
    var deProfileData: ObservableField<DeProfileData>? = null
    lateinit var mProfileURL: MutableLiveData<String>

    private val dateFormat = "dd MMM yyyy"

    override fun init() {
        super.init()
        deProfileData = ObservableField()
        mProfileURL = MutableLiveData()
        // The feature flag is read once at init and never refreshed.
        floatingCashEnabled.set(settings.isFeatureEnabled("transfer_floating_cash_enabled"))
        fetchProfile()
    }

    private fun fetchProfile() {
        loading.set(true)
        // The authorization header comes from stored settings, not from deliveryBoy.
        val call = apiService.getProfile(settings.getString("authorizationHeaders"))
        call.enqueue(object : Callback<ProfileDataResponse> {
            override fun onResponse(call: Call<ProfileDataResponse>?, response: Response<ProfileDataResponse>?) {
                logApiResponse("/api/delivery_boy/profile", null, response)
                loading.set(false)
                if (response?.isSuccessful == true && response.body() != null) {
                    // This must be set before bindProfileDetails, because that method reads the
                    // profile back from this field.
                    deProfileData?.set(response.body()!!.data)
                    bindProfileDetails()
                } else {
                    // On an error, every display field keeps its "--" default.
                    ErrorHandler.showGenericError(context)
                }
            }

            override fun onFailure(call: Call<ProfileDataResponse>?, t: Throwable?) {
                loading.set(false)
                ErrorHandler.showThrowableError(context, t)
            }
        })
    }

    private fun bindProfileDetails() {
        // The image URL comes from settings, not from the profile response.
        mProfileURL.value = settings.getString("image_url")
        val serviceZones = deProfileData?.get()?.deWorkInfo?.serviceZones
        deliveryAreas.set(AppUtils.joinWithComma(serviceZones))
        getProfileDetails()?.run {
            // The limit and the amount are overwritten only when present, so otherwise they keep
            // "--".
            if (!AppUtils.isNullOrEmpty(this.floatingCashLimit)) {
                // this@ProfileViewModel is needed because inside run, floatingCashLimit resolves
                // to the DeProfileData property.
                this@ProfileViewModel.floatingCashLimit.set(context.getString(R.string.floating_cash_limit, this.floatingCashLimit))
            }

            if (!AppUtils.isNullOrEmpty(this.floatingCash)) {
                currencyAmount.set(context.getString(R.string.currency_amount, this.floatingCash))
            }
        }
        val joiningDateRaw = deProfileData?.get()?.deWorkInfo?.deJoiningDate
        // The joining date is always set, with whatever reformatDate returns, even when the raw
        // date is null.
        joiningDate.set(AppUtils.reformatDate(joiningDateRaw, dateFormat))
    }

    override fun getScreenName(): String = "profile-page"

    fun getProfileUrl(): MutableLiveData<String> {
        return mProfileURL
    }

    fun getProfileDetails(): DeProfileData? {
        return deProfileData?.get()
    }

    fun getDeId(): String {
        return deliveryBoy.deliveryBoyId
    }

    fun onInsuranceCardClick(view: View) {
        val url = deProfileData?.get()?.insuranceCard
        downloadInsuranceCard(url)
    }

    fun onFloatingCashClick(view: View) {
        val intent = Intent(context, FloatingCashActivity::class.java)
        logEvent("CLICK", "floating-cash")
        // Passes the displayed string, which is "--" if the profile has not loaded or has no
        // floating cash.
        intent.putExtra(FloatingCashActivity.amountKey, currencyAmount.get())
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }


    private fun downloadInsuranceCard(url: String?) {
        val exist = !AppUtils.isNullOrEmpty(url)
        // The click is logged, with whether a URL exists, before either branch runs.
        logEvent("CLICK", "download-insurance", exist.toString())
        if (exist) {
            val uri = Uri.parse(url)
            val request = DownloadManager.Request(uri)
            request.setTitle("DE Insurance Card")
            request.allowScanningByMediaScanner()
            request.setMimeType("application/pdf")
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // Every download uses the same file name in the public Downloads directory.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "insurance_card.pdf"
            )
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadManager.enqueue(request)
            // This toast confirms only that the download was queued. The system notification set
            // above reports when it completes.
            Toast.makeText(
                context,
                context.getString(R.string.profile_downlaod_start),
                Toast.LENGTH_LONG
            )
                .show()
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.profile_no_insurance_card),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

}
