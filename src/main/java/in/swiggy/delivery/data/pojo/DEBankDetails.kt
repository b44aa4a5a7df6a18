/*
 * Holds bank account fields that Gson parses from a profile payload. Each field is nullable, so a
 * missing or null JSON key leaves it null.
 */
package `in`.swiggy.delivery.data.pojo

import com.google.gson.annotations.SerializedName

data class DEBankDetails(
        @SerializedName("bankName")
        val bankName: String?,
        @SerializedName("accountNumber")
        val accountNumber: String?,
        @SerializedName("ifscCode")
        val ifscCode: String?,
        @SerializedName("accountName")
        val accountName: String?,
        @SerializedName("panCardNo")
        val panCardNo: String?
)
