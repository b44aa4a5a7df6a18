/*
 * Response wrapper whose data field Gson fills with DeProfileData; it stays null when the payload
 * omits it.
 */
package `in`.swiggy.delivery.data.remote.response

import com.google.gson.annotations.SerializedName
import `in`.swiggy.delivery.data.pojo.BaseResponse
import `in`.swiggy.delivery.data.pojo.DeProfileData

data class ProfileDataResponse (
        @SerializedName("data") var data: DeProfileData? = null
) : BaseResponse()
