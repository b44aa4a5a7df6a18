/*
 * Turns a feedback submission into LiveData: submitFeedback passes the request to an
 * UpdateRatingService, and onChanged writes every value on that service's result into result. The
 * chain runs through serviceResult, so values reach result only while result has an active
 * observer.
 */
package `in`.swiggy.delivery.feedback.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import `in`.swiggy.delivery.feedback.model.FeedbackRequest
import `in`.swiggy.delivery.feedback.service.UpdateRatingService
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.JsonDataResponse
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class FeedbackViewModel() : BaseViewModel(), Observer<Resource<JsonDataResponse>> {

    /**
     * This block runs before the property initializers below, so init() runs while result,
     * serviceResult and feedbackApi are still unassigned.
     */
    init {
        init()
    }

    val result: MediatorLiveData<Resource<JsonDataResponse>> = MediatorLiveData()
    private val serviceResult: MediatorLiveData<Resource<JsonDataResponse>> = MediatorLiveData()
    private val feedbackApi = UpdateRatingService(getScreenName())

    init {
        serviceResult.addSource(feedbackApi.result, this)
        result.addSource(serviceResult, this)
    }

    override fun getScreenName() = "feedback"

    override fun onChanged(data: Resource<JsonDataResponse>?) {
        setResult(data)
    }

    fun submitFeedback(request: FeedbackRequest) {
        feedbackApi.load(request)
    }

    fun setResult(f: Resource<JsonDataResponse>?) {
        result.value = f
    }
}
