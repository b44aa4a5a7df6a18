package `in`.swiggy.delivery.order.api

import `in`.swiggy.delivery.data.remote.request.StatusUpdateRequest
import `in`.swiggy.delivery.data.pojo.StatusUpdateResponse
import `in`.swiggy.delivery.api.ApiViewModel
import retrofit2.Call

class StatusUpdateCall(name: String) :
    ApiViewModel<StatusUpdateRequest, StatusUpdateResponse>(name) {

    /**
     * The arguments are positional, so their order must match deliveryService.statusUpdate's
     * parameters.
     */
    override fun createCall(request: StatusUpdateRequest): Call<StatusUpdateResponse> {
        return deliveryService.statusUpdate(request.auth, request.status, request.orderId,
                request.meta.latitude, request.meta.longitude, request.meta.timestamp,
                request.meta.deviceId, request.meta.appVersion, request.meta.gpsAccuracy)
    }
}
