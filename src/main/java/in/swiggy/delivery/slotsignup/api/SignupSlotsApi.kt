/*
 * Builds the sign-up slots request from the authorization value alone; the data given to load is
 * ignored.
 */
package `in`.swiggy.delivery.slotsignup.api

import `in`.swiggy.delivery.api.ApiViewModel
import retrofit2.Call

class SignupSlotsApi(name: String) : ApiViewModel<Any, Any>(name) {

    override fun createCall(data: Any?): Call<Any> {
        return deliveryService.getSignUpSlots(authorization)
    }
}
