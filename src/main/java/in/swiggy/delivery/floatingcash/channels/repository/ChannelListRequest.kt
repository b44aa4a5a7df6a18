package `in`.swiggy.delivery.floatingcash.channels.repository

import android.arch.lifecycle.LiveData
import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.floatingcash.channels.model.ChannelsResponse
import retrofit2.Call

/**
 * Loads the ways a delivery partner can deposit floating cash, grouped by label. Results, loading
 * first, arrive on liveData.
 */
class ChannelListRequest(name: String) : ApiViewModel<Any, ChannelsResponse>(name) {

    val liveData: LiveData<Resource<ChannelsResponse>>
        get() = result

    /**
     * The param is ignored; the call sends only the stored authorization.
     */
    override fun createCall(param: Any?): Call<ChannelsResponse> {
        return deliveryService.getChannelOptions(authorization)
    }
}
