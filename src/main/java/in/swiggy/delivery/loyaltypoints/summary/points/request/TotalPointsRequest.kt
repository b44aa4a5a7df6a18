package `in`.swiggy.delivery.loyaltypoints.summary.points.request

import `in`.swiggy.delivery.network.ApiViewModel
import `in`.swiggy.delivery.loyaltypoints.summary.points.response.BalanceResponse
import retrofit2.Call

class TotalPointsRequest(name: String) : ApiViewModel<Any, BalanceResponse>(name) {

    /**
     * The param is ignored; the call sends only the stored authorization value.
     */
    override fun createCall(param: Any?): Call<BalanceResponse> {
        return deliveryService.getTotalPointsLP(authorization)
    }
}
