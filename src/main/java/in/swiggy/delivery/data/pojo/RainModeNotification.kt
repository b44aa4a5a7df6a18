/*
 * Gson model of two message strings. toString joins them with no separator, so a message "Hi" with
 * a null logoutMessage prints "Hinull".
 */
package `in`.swiggy.delivery.data.pojo

import com.google.gson.annotations.SerializedName

class RainModeNotification {
    @SerializedName("notificationMessage")
    var notificationMessage: String? = null
    @SerializedName("logoutMessage")
    private var logoutMessage: String? = null

    override fun toString(): String {
        return notificationMessage + logoutMessage
    }
}
