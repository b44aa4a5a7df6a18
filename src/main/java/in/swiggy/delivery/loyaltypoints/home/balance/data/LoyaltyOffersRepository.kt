package `in`.swiggy.delivery.loyaltypoints.home.balance.data

import android.arch.lifecycle.LiveData
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.loyaltypoints.summary.points.request.TotalPointsRequest
import `in`.swiggy.delivery.loyaltypoints.wallet.balance.model.BalanceResponse

/**
 * Source of the points balance shown on the loyalty home screen: each load asks
 * /api/loyalty/getTotalPoints. Results, loading first, arrive on getResult().
 */
class LoyaltyOffersRepository(name: String) {

    private val request = TotalPointsRequest(name)

    fun getResult(): LiveData<Resource<BalanceResponse>> = request.result

    fun load(param: Any?) = request.load(param)
}
