/*
 * Builds the reward-config call from the inherited deliveryService and authorization; the
 * parameter is ignored, so each load sends the same request.
 */
package `in`.swiggy.delivery.loyaltypoints.reward.request

import `in`.swiggy.delivery.api.ApiViewModel
import `in`.swiggy.delivery.loyaltypoints.config.model.ConfigResponse
import retrofit2.Call

class RewardConfigRequest(name: String): ApiViewModel<Any, ConfigResponse>(name) {

    override fun createCall(param: Any?): Call<ConfigResponse> {
        return deliveryService.getRewardConfig(authorization)
    }
}
