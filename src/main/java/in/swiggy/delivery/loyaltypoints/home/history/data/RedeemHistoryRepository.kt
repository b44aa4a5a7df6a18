package `in`.swiggy.delivery.loyaltypoints.home.history.data

import android.arch.lifecycle.LiveData
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.loyaltypoints.summary.details.request.DetailsRequest
import `in`.swiggy.delivery.loyaltypoints.wallet.payment.model.PaymentRedirectResponse

/**
 * Source of the points detail page: each load asks /api/loyalty/redirectPointDetails for the URL
 * of the page that lists how the points were earned and spent. Results, loading first, arrive on
 * getResult().
 */
class RedeemHistoryRepository(name: String) {

    private val request = DetailsRequest(name)

    fun getResult(): LiveData<Resource<PaymentRedirectResponse>> = request.result

    fun load(param: Any?) = request.load(param)
}
