package `in`.swiggy.delivery.incentives.a

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.data.network.client.RetrofitServiceProvider
import `in`.swiggy.delivery.h.c.JsonDataResponse
import `in`.swiggy.delivery.incentives.request.IncentiveRequest
import retrofit2.Call

/**
 * Loads the legacy incentives (day, week, month) and the rate card from the incentive host. The
 * request's type and day fill the two path segments, for example type "day" and day "2" give
 * /api/deIncentive/day/2; an unset day leaves the last segment empty.
 */
class IncentivesCall(name: String) : ApiViewModel<IncentiveRequest, JsonDataResponse>(name) {

    override fun createCall(request: IncentiveRequest): Call<JsonDataResponse> {
        return RetrofitServiceProvider.getIncentiveService()
            .getDeIncentive(authorization, request.type, request.day)
    }
}
