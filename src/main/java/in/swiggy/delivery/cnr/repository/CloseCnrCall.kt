/*
 * Builds the Retrofit call that closes the CNR for one order ID, sending the inherited
 * authorization value.
 */
package `in`.swiggy.delivery.cnr.repository

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.data.pojo.BaseResponse
import retrofit2.Call

internal class CloseCnrCall(name: String) : ApiViewModel<String, BaseResponse>(name) {

    public override fun createCall(orderId: String): Call<BaseResponse> {
        return deliveryService.closeCnr(authorization, orderId)
    }
}
