/*
 * Builds the redeem-points call from the inherited deliveryService and authorization; the
 * parameter is ignored, so every load sends the same request.
 */
package `in`.swiggy.delivery.loyaltypoints.reward.request

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.loyaltypoints.redirect.model.RedirectResponse
import retrofit2.Call

class RedeemRequest(name: String) : ApiViewModel<Any, RedirectResponse>(name) {

    override fun createCall(param: Any?): Call<RedirectResponse> {
        return deliveryService.getRedeemPoints(authorization)
    }
}
