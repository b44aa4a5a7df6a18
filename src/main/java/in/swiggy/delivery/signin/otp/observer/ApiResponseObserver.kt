/*
 * Copies each observed Resource into the MediatorLiveData given at construction; assigning value
 * is setValue, which LiveData allows only on the main thread.
 */
package `in`.swiggy.delivery.signin.otp.observer

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.StringDataResponse

class ApiResponseObserver constructor(private val apiResponse: MediatorLiveData<Resource<StringDataResponse>>) :
    Observer<Resource<StringDataResponse>> {


    override fun onChanged(t: Resource<StringDataResponse>?) {
        setApiResponse(t)
    }

    fun setApiResponse(resource: Resource<StringDataResponse>?) {
        apiResponse.value = resource
    }
}
