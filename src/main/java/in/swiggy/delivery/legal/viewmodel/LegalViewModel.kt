/*
 * Loads the legal contract URLs through LegalContractsFetcher, caches three of them in the
 * preferences and republishes each resource on contractsResult. The fetcher's result reaches
 * onChanged through contractsSource, which listens only while contractsResult has an active
 * observer. refresh() starts a new load. Caching happens before contractsResult is set, so code
 * notified by contractsResult can read the new URLs from the preferences.
 */
package `in`.swiggy.delivery.legal.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.google.gson.JsonObject
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.JsonDataResponse
import `in`.swiggy.delivery.legal.api.LegalContractsFetcher
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class LegalViewModel : BaseViewModel(), Observer<Resource<JsonDataResponse>> {

    /**
     * Init blocks and property initializers run in declaration order, so init() runs before
     * the fetcher is built with screenName.
     */
    init {
        init()
    }

    private val repository: LegalContractsFetcher = LegalContractsFetcher(screenName)
    private val contractsSource = MediatorLiveData<Resource<JsonDataResponse>>()
    val contractsResult = MediatorLiveData<Resource<JsonDataResponse>>()

    init {
        contractsSource.addSource(repository.result, this)
        contractsResult.addSource(contractsSource, this)
    }

    override fun getScreenName(): String {
        return "legal"
    }

    override fun onChanged(resource: Resource<JsonDataResponse>?) {
        if (resource != null) {
            // status 2 carries the loaded contracts; their URLs are cached in the preferences
            if (resource.status == 2) {
                resource.data?.data
             // Each key is written with its own edit and apply; a missing or JSON-null entry is
             // stored as an empty string rather than removed.
             settings.preferences.edit().putString("generalTermsUrl", readUrl(resource.data.data,"general_terms")).apply()
             settings.preferences.edit().putString("CodeOfConductUrl", readUrl(resource.data.data,"code_of_conduct")).apply()
             settings.preferences.edit().putString("payoutsUrl", readUrl(resource.data.data,"payouts")).apply()
            }
        }
        // Every resource is forwarded unchanged after any caching, including null and statuses
        // other than 2.
        contractsResult.value = resource

    }

    fun refresh() {
        // The fetcher ignores its arguments, so null is enough to repeat the request.
        repository.load(null)
    }

    /**
     * Returns the string at key, or an empty string when the key is absent or holds JSON null; for
     * example, a payouts entry of null yields an empty string.
     */
    private fun readUrl(jsonObject: JsonObject, key: String): String {
        var url = ""
        if (jsonObject.has(key)) {
            val jsonElement = jsonObject.get(key)
            if (jsonElement != null && !jsonElement.isJsonNull) {
                url = jsonElement.asString
            }
        }

        return url
    }

}
