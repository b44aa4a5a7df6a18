/*
 * Fetches rain-mode notifications for the current delivery partner and signals progress through a
 * string LiveData. It is set to "NONE" when the request starts and to "RAIN_MODE" once any
 * response arrives. init must run first, because it creates the lateinit notificationType that
 * both the fetch and notificationTypeObservable use.
 */
package `in`.swiggy.delivery.viewmodel

import android.arch.lifecycle.MutableLiveData
import `in`.swiggy.delivery.data.pojo.RainModeNotification
import `in`.swiggy.delivery.data.pojo.RainModeResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationViewModel : BaseViewModel() {

    lateinit var notificationType: MutableLiveData<String>
    /**
     * Cleared and refilled on every response. A missing body or data leaves it empty.
     */
    val rainModeNotifications: MutableList<RainModeNotification> = ArrayList()

    val notificationTypeObservable: MutableLiveData<String>
        get() = notificationType

    override fun init() {
        super.init()
        notificationType = MutableLiveData()
    }

    override fun getScreenName(): String = "notifications"

    fun fetchRainModeNotifications() {
        notificationType.value = "NONE"

        apiService.getRainMode(deliveryBoy.deliveryBoyId).enqueue(object : Callback<RainModeResponse> {
            override fun onResponse(call: Call<RainModeResponse>?, response: Response<RainModeResponse>?) {
                rainModeNotifications.clear()
                response?.body()?.data?.let {
                    rainModeNotifications.addAll(it)
                }
                // Set even for an unsuccessful response with an empty list, so observers should
                // check hasRainModeNotifications. A failure leaves the value at "NONE".
                notificationType.value = "RAIN_MODE"
            }

            override fun onFailure(call: Call<RainModeResponse>?, t: Throwable?) {
                showToast(t?.localizedMessage)
            }
        })
    }

    fun hasRainModeNotifications(): Boolean {
        return rainModeNotifications.isNotEmpty()
    }
}
