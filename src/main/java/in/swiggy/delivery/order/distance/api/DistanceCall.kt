/*
 * Sends a LastMileFeedback unchanged as the distance feedback body, with the inherited
 * authorization, and returns the StringDataResponse call for ApiViewModel to run.
 */
package `in`.swiggy.delivery.order.distance.api

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.h.c.StringDataResponse
import `in`.swiggy.delivery.order.distance.model.LastMileFeedback
import retrofit2.Call

class DistanceCall(name: String) :
    ApiViewModel<LastMileFeedback, StringDataResponse>(name) {

    override fun createCall(request: LastMileFeedback): Call<StringDataResponse> {
        return deliveryService.submitDistanceFeedback(authorization, request)
    }
}
