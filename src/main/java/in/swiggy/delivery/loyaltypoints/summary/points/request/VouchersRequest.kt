/*
 * Builds the vouchers call from the inherited deliveryService and authorization; the parameter is
 * ignored, so every load sends the same request.
 */
package `in`.swiggy.delivery.loyaltypoints.summary.points.request

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.loyaltypoints.voucher.model.VoucherResponse
import retrofit2.Call

class VouchersRequest(name: String): ApiViewModel<Any, VoucherResponse>(name) {

    override fun createCall(param: Any?): Call<VoucherResponse> {
        return deliveryService.getVouchers(authorization)
    }
}
