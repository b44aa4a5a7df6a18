/*
 * Builds the Retrofit call that fetches CNR states for an order ID, sending the inherited
 * authorization; Java callers must handle the declared Exception.
 */
package `in`.swiggy.delivery.cnr.repository

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.data.pojo.CNRStatesResponse
import retrofit2.Call

internal class CnrStatesCall(name: String) : ApiViewModel<String, CNRStatesResponse>(name) {

    @Throws(Exception::class)
    public override fun createCall(orderID: String): Call<CNRStatesResponse> {
        return deliveryService.getCnrStatus(authorization, orderID)
    }
}
