/*
 * Builds the delivery status update call from a StatusUpdateRequest, spreading its status, order
 * id and meta fields (data, location, battery, geofence flag, params, GPS accuracy) into separate
 * arguments.
 */
package `in`.swiggy.delivery.order.api

import `in`.swiggy.delivery.data.remote.request.StatusUpdateRequest
import `in`.swiggy.delivery.data.pojo.StatusUpdateResponse
import `in`.swiggy.delivery.api.ApiViewModel
import retrofit2.Call

class StatusUpdateCall(name: String) :
    ApiViewModel<StatusUpdateRequest, StatusUpdateResponse>(name) {

    /**
     * The arguments are positional, so their order must match deliveryService.updateDeliveryStatusV2's
     * parameters.
     */
    override fun createCall(request: StatusUpdateRequest): Call<StatusUpdateResponse> {
        // Authorization is read from the request's auth, not from the inherited authorization
        // field.
        return deliveryService.updateDeliveryStatusV2(request.auth, request.status, request.orderId,
                request.meta.data, request.meta.location, request.meta.battery,
                request.meta.geofenceBreached, request.meta.params, request.meta.gpsAccuracy)
    }
}
