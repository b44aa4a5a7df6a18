/*
 * Gson model of profile work details: phone numbers, zones, fleet fields, name, email and joining
 * date. All are nullable strings except serviceZones, a nullable list. The @SerializedName
 * annotations fix the JSON keys, so properties can be renamed without changing parsing.
 */
package `in`.swiggy.delivery.data.pojo

import com.google.gson.annotations.SerializedName

data class DeWorkInfo(
        @SerializedName("mobile")
        val mobile: String?,
        @SerializedName("altMobile")
        val altMobile: String?,
        @SerializedName("reportingZone")
        val reportingZone: String?,
        @SerializedName("fleetManager")
        val fleetManager: String?,
        @SerializedName("fleetNumber")
        val fleetNumber: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("email")
        val email: String?,
        @SerializedName("deJoiningDate")
        val deJoiningDate: String?,
        @SerializedName("serviceZones")
        val serviceZones: List<String>?
)
