package `in`.swiggy.delivery.bankdetails.api

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.bankdetails.model.BankDocument
import `in`.swiggy.delivery.h.c.StringDataResponse
import retrofit2.Call

/**
 * Records a signed document: a contract the user accepted (LegalFormViewModel) or the confirmed
 * bank details (BankDetailsViewModel, contract type "bank_details").
 */
class BankDetailsRepository(name: String) : ApiViewModel<BankDocument, StringDataResponse>(name) {
    override fun createCall(document: BankDocument): Call<StringDataResponse> {
        return deliveryService.updateSignedContract(authorization, document.contractType, document.path)
    }
}
