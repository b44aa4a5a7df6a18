/*
 * Turns the reward config response into the flat list of rows that the fragment shows. During
 * construction, the request result is wired into configLiveData and configLiveData into
 * detailsLiveData, with this class as observer. Because MediatorLiveData observes its sources only
 * while it is active, the response is processed only while the fragment observes detailsLiveData.
 * refresh starts the request, and handleConfigState turns each result into a list, an error or a
 * plain status on detailsLiveData.
 */
package `in`.swiggy.delivery.loyaltypoints.config.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.widget.ImageView
import com.bumptech.glide.Glide
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.ApiResourceImpl
import `in`.swiggy.delivery.loyaltypoints.reward.request.RewardConfigRequest
import `in`.swiggy.delivery.loyaltypoints.config.model.ConfigFlag
import `in`.swiggy.delivery.loyaltypoints.config.model.ConfigMediaItem
import `in`.swiggy.delivery.loyaltypoints.config.model.ConfigResponse
import `in`.swiggy.delivery.loyaltypoints.config.model.ConfigText
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class LoyaltyPointsRewardConfigViewModel : BaseViewModel(), Observer<Resource<ConfigResponse>> {

    private val detailsLiveData = MediatorLiveData<Resource<List<FloatingCashModel>>>()
    private val configLiveData = MediatorLiveData<Resource<ConfigResponse>>()
    private val configRequest: RewardConfigRequest

    init {
        init()
        configRequest = RewardConfigRequest(screenName)
        configLiveData.addSource(configRequest.getResult(), this)
        detailsLiveData.addSource(configLiveData, this)
    }

    fun getDetailsLiveData(): MediatorLiveData<Resource<List<FloatingCashModel>>> = detailsLiveData

    override fun getScreenName() = "loyalty-points-reward-details"

    override fun onChanged(resource: Resource<ConfigResponse>?) {
        handleConfigState(resource)
    }

    fun refresh() {
        configRequest.load(null)
    }

    private fun handleConfigState(resource: Resource<ConfigResponse>?) {
        // A null result is dropped and nothing is emitted.
        if (resource == null) return
        when {
            // 2: loaded, 3: failed, anything else is passed on as a plain status
            resource.status == 2 -> {
                // For example, 2 media items and one attribute with 3 details give 8 rows: "how it
                // works" flag, 2 media, "how to earn" flag, the attribute text and 3 details. With
                // no media, the first flag is left out.
                var list = emptyList<FloatingCashModel>()
                // With no payload the list stays empty and is still published.
                resource.data?.data?.let { data ->
                    val mediaList = data.media
                    if(mediaList.isNotEmpty()) {
                        list = list.plus(ConfigFlag(false, context.getString(R.string.loyalty_points_how_it_works_text)))
                    }
                    list = list.plus(mediaList)
                    list = list.plus(ConfigFlag(true, context.getString(R.string.loyalty_points_how_to_earn_points_text)))
                    // A null attributeDetails adds nothing after the "how to earn" flag.
                    data.attributeDetails?.forEach {
                        list = list.plus(ConfigText(it.attribute))
                        list = list.plus(it.details)
                    }
                }

                detailsLiveData.value = ApiResourceImpl(list)
            }
            resource.status == 3 -> {
                detailsLiveData.value = ApiResourceImpl(resource.error)
            }
            else -> {
                detailsLiveData.value = ApiResourceImpl(resource.status)
            }
        }
    }

    fun loadMediaImage(imageView: ImageView, media: ConfigMediaItem) {
        // The path is requested as an animated GIF, and the load is tied to the image view's
        // context.
        Glide.with(imageView.context)
                .asGif()
                .load(media.path)
                .into(imageView)
    }
}
