package `in`.swiggy.delivery.loyaltypoints.home.balance.data

import android.arch.lifecycle.LiveData
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.loyaltypoints.summary.points.request.VouchersRequest
import `in`.swiggy.delivery.loyaltypoints.voucher.model.VoucherResponse

/**
 * Source of the vouchers bought with points: each load asks /api/loyalty/getVouchers. Results,
 * loading first, arrive on getResult().
 */
class VoucherRepository(name: String) {

    private val request = VouchersRequest(name)

    fun getResult(): LiveData<Resource<VoucherResponse>> = request.result

    fun load(param: Any?) = request.load(param)
}
