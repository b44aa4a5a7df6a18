/*
 * Builds the total-points call from the inherited deliveryService and authorization; the parameter
 * is ignored, so every load sends the same request.
 */
package `in`.swiggy.delivery.loyaltypoints.summary.points.request

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.loyaltypoints.wallet.balance.model.BalanceResponse
import retrofit2.Call

class TotalPointsRequest(name: String) : ApiViewModel<Any, BalanceResponse>(name) {

    override fun createCall(param: Any?): Call<BalanceResponse> {
        return deliveryService.getTotalPoints(authorization)
    }
}
