/*
 * Supplies the Retrofit call that sends an UploadPart to uploadDeLog, passing only its text part
 * and file part, with no authorization argument.
 */
package `in`.swiggy.delivery.feedback.service

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.h.c.JsonDataResponse
import `in`.swiggy.delivery.order.upload.UploadPart
import retrofit2.Call

class UploadLogsService(name:String) : ApiViewModel<UploadPart, JsonDataResponse>(name) {

    override fun createCall(data: UploadPart): Call<JsonDataResponse> {
        return deliveryService.uploadDeLog(data.toTextPart(), data.toFilePart())
    }
}
