/*
 * Supplies the Retrofit call that uploads an UploadPart through uploadFile, passing the inherited
 * authorization value first, then the part's text form and file form.
 */
package `in`.swiggy.delivery.feedback.service

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.h.c.JsonDataResponse
import `in`.swiggy.delivery.order.upload.UploadPart
import retrofit2.Call

class UploadPhotoService(name:String): ApiViewModel<UploadPart,JsonDataResponse>(name) {

    override fun createCall(data: UploadPart): Call<JsonDataResponse> {
        return deliveryService.uploadFile(authorization,data.toTextPart(),data.toFilePart())
    }
}
