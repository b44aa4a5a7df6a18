/*
 * Builds the redirect point details call from the inherited deliveryService and authorization; the
 * parameter is ignored, so every load sends the same request.
 */
package `in`.swiggy.delivery.loyaltypoints.summary.details.request

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.loyaltypoints.wallet.payment.model.PaymentRedirectResponse
import retrofit2.Call

class DetailsRequest(name: String) : ApiViewModel<Any, PaymentRedirectResponse>(name) {

    override fun createCall(param: Any?): Call<PaymentRedirectResponse> {
        return deliveryService.getRedirectPointDetails(authorization)
    }
}
