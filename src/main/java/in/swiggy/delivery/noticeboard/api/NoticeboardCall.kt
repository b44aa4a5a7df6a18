/*
 * Builds the notices request for ApiViewModel, sending only the inherited authorization and
 * ignoring the query parameter.
 */
package `in`.swiggy.delivery.noticeboard.api

import `in`.swiggy.delivery.api.ApiViewModel
import retrofit2.Call

class NoticeboardCall(name: String) : ApiViewModel<Any?, Any>(name) {
    override fun createCall(queryParam: Any?): Call<Any> {
        return deliveryService.getNotices(authorization)
    }
}
