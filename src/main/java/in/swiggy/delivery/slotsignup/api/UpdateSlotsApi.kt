/*
 * Builds the slot update request from the authorization value and the string passed to load,
 * forwarded as is with null included; the reply is typed as a StringDataResponse.
 */
package `in`.swiggy.delivery.slotsignup.api

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.h.c.StringDataResponse
import retrofit2.Call

class UpdateSlotsApi(name: String) : ApiViewModel<String, StringDataResponse>(name) {

    override fun createCall(data: String?): Call<StringDataResponse> {
        return deliveryService.updateSignUpSlots(authorization, data)
    }
}
