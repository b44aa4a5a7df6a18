package `in`.swiggy.delivery.loyaltypoints.redeem.data

import android.arch.lifecycle.LiveData
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.loyaltypoints.redirect.model.RedirectResponse
import `in`.swiggy.delivery.loyaltypoints.reward.request.RedeemRequest

/**
 * Source of the redeem page: each load asks /api/loyalty/redeem for the URL of the page where
 * points are redeemed. Results, loading first, arrive on getResult().
 */
class LoyaltyPointsRepository(name: String) {

    private val request = RedeemRequest(name)

    fun getResult(): LiveData<Resource<RedirectResponse>> = request.result

    fun load(param: Any?) = request.load(param)
}
