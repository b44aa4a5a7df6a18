package `in`.swiggy.delivery.feedback.service

import `in`.swiggy.delivery.feedback.model.FeedbackRequest
import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.h.c.JsonDataResponse
import retrofit2.Call

class UpdateRatingService(name: String) : ApiViewModel<FeedbackRequest, JsonDataResponse>(name) {


    override fun createCall(request: FeedbackRequest): Call<JsonDataResponse> {
        // The order id, path, both ratings and issues are passed to updateRatings in this order,
        // after authorization.
        return deliveryService.updateRatings(authorization,request.orderId,request.path,request.rating,request.restaurantRating,request.issues)
    }

}
