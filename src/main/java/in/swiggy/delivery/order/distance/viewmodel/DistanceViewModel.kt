/*
 * Submits last-mile distance feedback and exposes the outcome through result. fetchDistance hands
 * the LastMileFeedback to DistanceCall, and each Resource that call emits reaches onChanged and is
 * set on result. The chain from the api result through source to result forwards only while result
 * has an active observer, as MediatorLiveData watches its sources only when active.
 */
package `in`.swiggy.delivery.order.distance.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.StringDataResponse
import `in`.swiggy.delivery.order.distance.api.DistanceCall
import `in`.swiggy.delivery.order.distance.model.LastMileFeedback
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class DistanceViewModel : BaseViewModel(), Observer<Resource<StringDataResponse>> {

    init {
        init()
    }

    override fun onChanged(t: Resource<StringDataResponse>?) {
        result(t)
    }

    fun result(resource: Resource<StringDataResponse>?) {
        result.value = resource
    }

    fun fetchDistance(request: LastMileFeedback) {
        api.load(request)
    }

    val result = MediatorLiveData<Resource<StringDataResponse>>()
    private val source: MediatorLiveData<Resource<StringDataResponse>> = MediatorLiveData()
    private val api = DistanceCall(screenName)
    override fun getScreenName(): String = "login-enter-id"

    init {
        source.addSource(api.getResult(), this)
        result.addSource(source, this)

    }
}
