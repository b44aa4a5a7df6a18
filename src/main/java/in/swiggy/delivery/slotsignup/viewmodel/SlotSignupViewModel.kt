/*
 * Drives the slot sign-up screen with two calls: loadSignupSlots fetches the available slots and
 * updateSlots sends the chosen ones. Each call's result sits under a two-level MediatorLiveData
 * chain, which subscribes to the call only while the outer live data is observed. The fetch ends
 * in signupResult through onChanged, and the update ends in slotsResponses through ResponseRelay.
 * The two getters hand these outer live data objects to the screen.
 */
package `in`.swiggy.delivery.slotsignup.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.StringDataResponse
import `in`.swiggy.delivery.slotsignup.api.SignupSlotsApi
import `in`.swiggy.delivery.slotsignup.api.UpdateSlotsApi
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class SlotSignupViewModel : BaseViewModel(), Observer<Resource<Any>> {

    private val signupResult: MediatorLiveData<Resource<Any>>
    private val slotsResult: MediatorLiveData<Resource<Any>>
    private val signupApi: SignupSlotsApi

    private val slotsResponses: MediatorLiveData<Resource<StringDataResponse>>
    private val responseRelay: ResponseRelay
    private val updateResponses: MediatorLiveData<Resource<StringDataResponse>>
    private val updateApi: UpdateSlotsApi

    init {
        this.init()
        this.signupResult = MediatorLiveData()
        this.slotsResult = MediatorLiveData()
        this.signupApi = SignupSlotsApi(screenName)
        // Both sources in this chain use onChanged, so a fetch result lands directly in
        // signupResult.
        this.slotsResult.addSource(signupApi.getResult(), this)
        this.signupResult.addSource(slotsResult, this)

        slotsResponses = MediatorLiveData()
        responseRelay = ResponseRelay(slotsResponses)
        updateResponses = MediatorLiveData()
        updateApi = UpdateSlotsApi(screenName)
        updateResponses.addSource(updateApi.getResult(), responseRelay)
        slotsResponses.addSource(updateResponses, responseRelay)
    }

    override fun onChanged(result: Resource<Any>?) {
        signupResult.value = result
    }

    override fun getScreenName(): String = "slot-sign-up"

    fun getSignupResult(): MediatorLiveData<Resource<Any>> = signupResult
    /**
     * Despite its name, this returns the update results, not the fetched slots.
     */
    fun getSlotsResult(): MediatorLiveData<Resource<StringDataResponse>> = slotsResponses

    fun updateSlots(data: String) {
        updateApi.load(data)
    }

    fun loadSignupSlots() {
        // Null is passed because the sign-up slots request takes no input.
        signupApi.load(null)
    }

    // Forwards slot update results into the exposed live data.
    class ResponseRelay(private val apiResponseContracts: MediatorLiveData<Resource<StringDataResponse>>) : Observer<Resource<StringDataResponse>> {
        override fun onChanged(result: Resource<StringDataResponse>?) {
            apiResponseContracts.value = result
        }
    }
}
