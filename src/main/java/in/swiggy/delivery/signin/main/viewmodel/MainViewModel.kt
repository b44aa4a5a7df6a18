/*
 * Runs the login request and exposes its Resource through result. login passes the field map to
 * LoginCall, and every Resource it emits reaches onChanged and is set on result. Values flow only
 * while result has an active observer, since MediatorLiveData observes its sources only when
 * active.
 */
package `in`.swiggy.delivery.signin.main.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.StringDataResponse
import `in`.swiggy.delivery.signin.main.api.LoginCall
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class MainViewModel : BaseViewModel(), Observer<Resource<StringDataResponse>> {

    init {
        init()
    }

    override fun onChanged(t: Resource<StringDataResponse>?) {
        result(t)
    }

    fun result(resource: Resource<StringDataResponse>?) {
        result.value = resource
    }

    val result = MediatorLiveData<Resource<StringDataResponse>>()
    private val source: MediatorLiveData<Resource<StringDataResponse>> = MediatorLiveData()
    private val api = LoginCall(screenName)
    override fun getScreenName(): String = "login-enter-id"

    init {
        source.addSource(api.getResult(), this)
        result.addSource(source, this)

    }

    fun login(map: MutableMap<String, String>) {
        api.load(map)
    }

}
