/*
 * Builds the login call from a map of fields: the map goes to AppUtils.removeNullValues and then,
 * as the same object, to deliveryService.login.
 */
package `in`.swiggy.delivery.signin.main.api

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.h.c.StringDataResponse
import `in`.swiggy.delivery.util.AppUtils
import retrofit2.Call

class LoginCall(name: String) :
    ApiViewModel<MutableMap<String, String>?, StringDataResponse>(name) {

    override fun createCall(map: MutableMap<String, String>?): Call<StringDataResponse> {
        AppUtils.removeNullValues(map)
        return deliveryService.login(map)
    }

}
