/*
 * Gson model of a profile payload with emergency, bank and work details, floating cash figures and
 * an insurance URL. Several property names differ from their JSON keys, for example insuranceCard
 * for insuranceUrl.
 */
package `in`.swiggy.delivery.data.pojo

import com.google.gson.annotations.SerializedName

data class DeProfileData(
        @SerializedName("deEmergencyInformation")
        val emergencyInfo: EmergencyInfo?,
        @SerializedName("bankDetails")
        val bankDetails: DEBankDetails?,
        @SerializedName("floatingCash")
        val floatingCash: String?,
        @SerializedName("deFloatingCashLimit")
        val floatingCashLimit: String?,
        @SerializedName("deProfileInfo")
        val deWorkInfo: DeWorkInfo?,
        @SerializedName("insuranceUrl")
        val insuranceCard: String?
)
