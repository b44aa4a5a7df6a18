/*
 * Builds the contract-URLs request for the ApiViewModel base; the arguments are ignored and only
 * the inherited authorization is sent.
 */
package `in`.swiggy.delivery.legal.api

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.h.c.JsonDataResponse
import retrofit2.Call

class LegalContractsFetcher(name: String) : ApiViewModel<Any, JsonDataResponse>(name) {
    override fun createCall(arguments: Any?): Call<JsonDataResponse> {
        return deliveryService.getContractUrls(authorization)
    }
}
