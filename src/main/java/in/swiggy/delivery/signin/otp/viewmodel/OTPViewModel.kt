/*
 * Pairs two network calls with live data the screen can observe. verifyOtp feeds its map to the
 * SendOtpCall, whose results pass through sendOtpResult into verifyResult. login feeds the
 * LoginCall, whose results pass through signInResponses toward otpResponses by way of an
 * ApiResponseObserver built on otpResponses. A MediatorLiveData only subscribes to its sources
 * while it has an active observer, so results flow only while the screen observes verifyResult or
 * otpResponses.
 */
package `in`.swiggy.delivery.signin.otp.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.JsonDataResponse
import `in`.swiggy.delivery.h.c.StringDataResponse
import `in`.swiggy.delivery.signin.main.api.LoginCall
import `in`.swiggy.delivery.signin.otp.api.SendOtpCall
import `in`.swiggy.delivery.signin.otp.observer.ApiResponseObserver
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class OTPViewModel : BaseViewModel(), Observer<Resource<JsonDataResponse>> {

    val verifyResult: MediatorLiveData<Resource<JsonDataResponse>>
    private val sendOtpResult: MediatorLiveData<Resource<JsonDataResponse>>
    private val otpApi: SendOtpCall

    val otpResponses: MediatorLiveData<Resource<StringDataResponse>>
    private val signInResponses: MediatorLiveData<Resource<StringDataResponse>>
    private val signInApi: LoginCall
    private val otpResponseRelay: ApiResponseObserver

    init {
        init()
        this.verifyResult = MediatorLiveData()
        this.sendOtpResult = MediatorLiveData()
        this.otpApi = SendOtpCall(screenName)

        // Every value from the OTP call reaches onChanged, which writes it straight into
        // verifyResult.
        this.sendOtpResult.addSource(this.otpApi.getResult(), this)
        // Chaining sendOtpResult under verifyResult means the call's result is subscribed to only
        // while verifyResult is observed.
        this.verifyResult.addSource(this.sendOtpResult, this)

        this.otpResponses = MediatorLiveData()
        this.signInResponses = MediatorLiveData()
        this.signInApi = LoginCall(screenName)
        this.otpResponseRelay = ApiResponseObserver(otpResponses)

        this.signInResponses.addSource(this.signInApi.getResult(), otpResponseRelay)
        this.otpResponses.addSource(this.signInResponses, otpResponseRelay)
    }

    override fun onChanged(result: Resource<JsonDataResponse>?) {
        this.verifyResult.value = result
    }

    fun verifyOtp(map: MutableMap<String, String>) {
        otpApi.load(map)
    }

    /**
     * Sends the login request (id and version) again through the login call, which sends a new
     * OTP; the entered OTP goes through verifyOtp instead.
     */
    fun login(map: MutableMap<String, String>) {
        signInApi.load(map)
    }

    override fun getScreenName(): String = "auth-enter-otp"
}
