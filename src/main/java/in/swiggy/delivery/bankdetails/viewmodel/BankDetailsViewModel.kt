/*
 * Fetches bank details, caches their fields in preferences and submits new details, publishing
 * each call's result through LiveData. Fetch results flow from the fetcher's result into
 * bankDetailsSource, which this view model observes. handleBankDetailsResponse then saves the
 * fields and sets bankDetailsResult. Submit results get no processing: ResponseForwarder copies
 * them from the repository straight into bankDetailsUpdateResult. The two paths share only the
 * screen name and the preferences.
 */
package `in`.swiggy.delivery.bankdetails.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.google.gson.JsonObject
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.JsonDataResponse
import `in`.swiggy.delivery.h.c.StringDataResponse
import `in`.swiggy.delivery.bankdetails.model.BankDocument
import `in`.swiggy.delivery.bankdetails.api.BankDetailsRepository
import `in`.swiggy.delivery.legal.api.BankDetailsFetcher
import `in`.swiggy.delivery.util.AppUtils
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class BankDetailsViewModel : BaseViewModel(), Observer<Resource<JsonDataResponse>> {

    override fun getScreenName(): String = "bank-details"

    private val bankDetailsFetchCall: BankDetailsFetcher
    private val bankDetailsSource: MediatorLiveData<Resource<JsonDataResponse>>
    val bankDetailsResult: MediatorLiveData<Resource<JsonDataResponse>>

    private val bankDetailsUpdateCall: BankDetailsRepository
    private val bankDetailsUpdateForwarder: ResponseForwarder
    private val bankDetailsUpdateSource: MediatorLiveData<Resource<StringDataResponse>?>
    val bankDetailsUpdateResult: MediatorLiveData<Resource<StringDataResponse>?>

    /**
     * Receives fetch results only, since ResponseForwarder observes the submit path.
     */
    override fun onChanged(o: Resource<JsonDataResponse>?) {
        handleBankDetailsResponse(o)
    }

    /**
     * A MediatorLiveData watches its sources only while it is active itself. Each inner source is
     * kept active by being a source of its outer result, so results reach their handlers only
     * while bankDetailsResult or bankDetailsUpdateResult has an active observer.
     */
    init {
        init()
        bankDetailsResult = MediatorLiveData()
        bankDetailsSource = MediatorLiveData()
        bankDetailsFetchCall = BankDetailsFetcher(screenName)
        bankDetailsSource.addSource(bankDetailsFetchCall.result, this)
        bankDetailsResult.addSource(bankDetailsSource, this)

        bankDetailsUpdateResult = MediatorLiveData()
        bankDetailsUpdateSource = MediatorLiveData()
        bankDetailsUpdateForwarder = ResponseForwarder(bankDetailsUpdateResult)
        bankDetailsUpdateCall = BankDetailsRepository(screenName)
        bankDetailsUpdateSource.addSource(bankDetailsUpdateCall.result, bankDetailsUpdateForwarder)
        bankDetailsUpdateResult.addSource(bankDetailsUpdateSource, bankDetailsUpdateForwarder)

    }

    /**
     * Starts the fetch with a null request; the outcome arrives later through onChanged.
     */
    fun loadBankDetails() {
        bankDetailsFetchCall.load(null)
    }

    /**
     * The outcome returns through ResponseForwarder, and this path writes nothing to preferences.
     */
    fun submitBankDetails(request: BankDocument) {
        bankDetailsUpdateCall.load(request)
    }

    // Status 2 is a successful response, status 3 an error.
    fun handleBankDetailsResponse(response: Resource<JsonDataResponse>?) {
        // Only a success with a non-null JSON body writes preferences, and an error is only
        // logged.
        if (response?.status == 2 && response.data != null && response.data!!.data != null) {
            val bankDetailsJson = response.data!!.data
            try {

                val panCardNo = getJsonString(bankDetailsJson, "panCardNo")

                // Each key is committed by its own apply, so a failure partway keeps the earlier
                // writes. If accountNumber holds a JSON object, asString throws after bankName and
                // accountName are saved, and the catch logs it. panCardNo is read first, so a bad
                // value there stops every write.
                settings.preferences.edit().putString("bankName", getJsonString(bankDetailsJson, "bankName")).apply()
                settings.preferences.edit().putString("accountName", getJsonString(bankDetailsJson, "accountName")).apply()
                settings.preferences.edit().putString("accountNumber", getJsonString(bankDetailsJson, "accountNumber")).apply()
                settings.preferences.edit().putString("ifscCode", getJsonString(bankDetailsJson, "ifscCode")).apply()
                settings.preferences.edit().putString("panCardNo", panCardNo).apply()


            } catch (e: Exception) {
                AppUtils.writeLogToFile(context, "Get Bank Details Failed: $e")
            }

        } else if (response?.status == 3) {
            AppUtils.writeLogToFile(context, "Get Bank Details Failed: " + response.error)
        }
        // The response must be non-null, because the assertion throws otherwise; every non-null
        // response, success or not, is published after the writes.
        bankDetailsResult.value = response!!
    }

    /**
     * Returns an empty string when the object is null, the key is absent or its value is JSON
     * null. For example, {"bankName": null} yields "" and a number 42 yields "42".
     */
    private fun getJsonString(json: JsonObject?, key: String): String {
        var value = ""
        if (json != null && json.has(key)) {
            val jsonGroup = json.get(key)
            if (jsonGroup != null && !jsonGroup.isJsonNull) {
                value = jsonGroup.asString
            }
        }
        return value
    }

    /**
     * Copies each submit response, null included, unchanged into the given MediatorLiveData;
     * LiveData calls onChanged on the main thread, where setting value is allowed.
     */
    class ResponseForwarder(private val apiResponseContracts: MediatorLiveData<Resource<StringDataResponse>?>) : Observer<Resource<StringDataResponse>?> {

        override fun onChanged(o: Resource<StringDataResponse>?) {
            forwardResponse(o)
        }

        fun forwardResponse(response: Resource<StringDataResponse>?) {
            apiResponseContracts.value = response
        }
    }
}
