/*
 * Gson model of emergency details; the emergencyNumber key maps to emergencyContact.
 */
package `in`.swiggy.delivery.data.pojo

import com.google.gson.annotations.SerializedName

data class EmergencyInfo(
        @SerializedName("emergencyNumber")
        val emergencyContact: String?,
        @SerializedName("bloodGroup")
        val bloodGroup: String?
)
