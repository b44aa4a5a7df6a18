/*
 * Builds the OTP call from a map of fields: the map goes to AppUtils.removeNullValues and then to
 * deliveryService.verifyOtp, answered as JsonDataResponse.
 */
package `in`.swiggy.delivery.signin.otp.api

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.h.c.JsonDataResponse
import `in`.swiggy.delivery.util.AppUtils
import retrofit2.Call

class SendOtpCall(name: String) :
    ApiViewModel<MutableMap<String, String>?, JsonDataResponse>(name) {

    override fun createCall(map: MutableMap<String, String>?): Call<JsonDataResponse> {
        AppUtils.removeNullValues(map)
        return deliveryService.verifyOtp(map)
    }
}
