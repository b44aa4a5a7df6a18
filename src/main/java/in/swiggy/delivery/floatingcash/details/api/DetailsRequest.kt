package `in`.swiggy.delivery.floatingcash.details.api

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.floatingcash.details.model.DetailsResponse
import retrofit2.Call

/**
 * Loads the logo, notes and deposit steps of one floating-cash channel, by the channel id.
 */
class DetailsRequest(name: String) : ApiViewModel<Long, DetailsResponse>(name) {

    override fun createCall(channelId: Long?): Call<DetailsResponse> {
        return deliveryService.getChannelDetail(authorization, channelId)
    }
}
