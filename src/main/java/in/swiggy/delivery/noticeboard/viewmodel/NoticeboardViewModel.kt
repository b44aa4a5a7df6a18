/*
 * Exposes the notices request's Resource to the UI through result. refresh starts NoticeboardCall,
 * and each Resource it emits reaches onChanged, which sets it on result. Forwarding happens only
 * while result has an active observer, because a MediatorLiveData watches its sources only while
 * it is active.
 */
package `in`.swiggy.delivery.noticeboard.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.noticeboard.api.NoticeboardCall
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class NoticeboardViewModel : BaseViewModel(), Observer<Resource<Any>> {

    init {
        init()
    }

    override fun onChanged(t: Resource<Any>?) {
        result(t)
    }

    fun result(resource: Resource<Any>?) {
        result.value = resource
    }

    val result = MediatorLiveData<Resource<Any>>()
    private val source: MediatorLiveData<Resource<Any>> = MediatorLiveData()
    private val api = NoticeboardCall(screenName)
    override fun getScreenName(): String = "notice-board"

    init {
        source.addSource(api.getResult(), this)
        result.addSource(source, this)
    }

    fun refresh() {
        api.load(null)
    }
}
