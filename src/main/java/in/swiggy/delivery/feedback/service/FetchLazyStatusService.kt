/*
 * Supplies the Retrofit call that sends a nullable string and the inherited authorization value to
 * lazyStatusUpdate, expecting a StringDataResponse.
 */
package `in`.swiggy.delivery.feedback.service

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.h.c.StringDataResponse
import retrofit2.Call

class FetchLazyStatusService(name: String) : ApiViewModel<String?, StringDataResponse>(name) {


    override fun createCall(data: String?): Call<StringDataResponse> {
        return deliveryService.lazyStatusUpdate(authorization, data)
    }

}
