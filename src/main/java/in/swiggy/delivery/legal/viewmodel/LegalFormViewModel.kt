/*
 * Sends a BankDocument through a BankDetailsRepository and republishes each resource it produces
 * on formResult. The repository's result is added as a source of formSource, and formSource is
 * added as a source of formResult, with this object observing both links.
 */
package `in`.swiggy.delivery.legal.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import `in`.swiggy.delivery.bankdetails.api.BankDetailsRepository
import `in`.swiggy.delivery.bankdetails.model.BankDocument
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.StringDataResponse
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class LegalFormViewModel : BaseViewModel(), Observer<Resource<StringDataResponse>> {

    /**
     * Init blocks and property initializers run in declaration order, so init() runs before
     * the repository is built with screenName.
     */
    init {
        init()
    }

    private val repository: BankDetailsRepository = BankDetailsRepository(screenName)
    private val formSource = MediatorLiveData<Resource<StringDataResponse>>()
    val formResult = MediatorLiveData<Resource<StringDataResponse>>()

    init {
        formSource.addSource(repository.result, this)
        // formSource subscribes to repository.result only while it is active, which happens once
        // formResult has an active observer. onChanged then writes into formResult directly, so
        // nothing in this class sets a value on formSource itself.
        formResult.addSource(formSource, this)
    }


    fun submitRequest(request: BankDocument) {
        repository.load(request)
    }


    override fun getScreenName(): String {
        return "legal-form"

    }

    override fun onChanged(resource: Resource<StringDataResponse>?) {
        formResult.value = resource

    }
}
