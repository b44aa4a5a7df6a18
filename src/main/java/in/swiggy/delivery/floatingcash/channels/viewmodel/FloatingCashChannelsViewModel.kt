/*
 * Turns the channel-list response from ChannelListRequest into one flat list for display: a header
 * item, then for each channel group a description item followed by that group's channels. The view
 * model observes the repository's live data through two mediators, and every change is handed to
 * publishResponse, which builds a wrapped result and sets it on channelsLiveData. setHeader must
 * be called before any response arrives. findChannelName relies on the order of that flat list to
 * map a channel id back to the label of its group.
 */
package `in`.swiggy.delivery.floatingcash.channels.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.widget.ImageView
import com.squareup.picasso.Picasso
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.floatingcash.channels.repository.ChannelListRequest
import `in`.swiggy.delivery.floatingcash.channels.model.ChannelDescription
import `in`.swiggy.delivery.floatingcash.channels.model.ChannelName
import `in`.swiggy.delivery.floatingcash.channels.model.ChannelsResponse
import `in`.swiggy.delivery.floatingcash.channels.model.FloatingCashChannel
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.ApiResourceImpl
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class FloatingCashChannelsViewModel : BaseViewModel(), Observer<Resource<ChannelsResponse>> {

    val channelsLiveData = MediatorLiveData<Resource<List<FloatingCashModel>>>()
    private val responseLiveData = MediatorLiveData<Resource<ChannelsResponse>>()
    /**
     * getScreenName runs during construction here; it returns a constant, so it does not depend on
     * fields set later.
     */
    private val repository: ChannelListRequest = ChannelListRequest(getScreenName())
    private var header: String? = null

    init {
        // Both mediators forward to this object's onChanged. A mediator only attaches its sources
        // while it has an active observer, so repository updates arrive only while
        // channelsLiveData is observed.
        responseLiveData.addSource(repository.liveData, this)
        channelsLiveData.addSource(responseLiveData, this)
    }

    override fun onChanged(response: Resource<ChannelsResponse>?) {
        publishResponse(response)
    }

    fun loadChannels() {
        repository.load(null)
    }

    fun setHeader(header: String?) {
        this.header = header
    }

    fun publishResponse(inputResponse: Resource<ChannelsResponse>?) {
        // Both values are forced with !!, so a null header or a null response throws here, outside
        // the try in buildChannels.
        val finalResponse = buildChannels(header!!, inputResponse!!)
        channelsLiveData.value = finalResponse
    }

    /**
     * Example: header "Pay" with groups A = [c1, c2] and B = [c3] gives [Name(Pay), Desc(A), c1,
     * c2, Desc(B), c3]. Any exception thrown while building, for example from missing data,
     * becomes an error resource.
     */
    protected fun buildChannels(header : String,inputResponse: Resource<ChannelsResponse>): ApiResourceImpl<List<FloatingCashModel>> {
        try {
            // status 2 is a successful response, 1 is still loading
            if (inputResponse.status == 2) {
                val items = ArrayList<FloatingCashModel>()
                val name = ChannelName(header)
                items.add(name)
                for (channelGroup in inputResponse.data.data.channelGroups) {
                    items.add(ChannelDescription(channelGroup.label))
                    items.addAll(channelGroup.availableChannelList)
                }
                return ApiResourceImpl(items)
            } else if (inputResponse.status == 1) {
                return ApiResourceImpl(inputResponse.status)
            } else {
                return ApiResourceImpl(inputResponse.error);
            }
        } catch (e: Exception) {
            return ApiResourceImpl(e);
        }
    }

    /**
     * Walks the list in order and keeps the title of the most recent description, so the first
     * matching channel returns its group's label. With the example above, the id of c3 gives "B".
     * An unknown id or no data gives "".
     */
    fun findChannelName(id: Long): String? {
        var name = ""
        channelsLiveData.value?.data?.forEach {
            when (it) {
                is ChannelDescription -> {
                    name = it.title
                }

                is FloatingCashChannel -> {
                    if (id == it.id) {
                        return name
                    }
                }
            }
        }
        return ""
    }

    override fun getScreenName(): String {
        return "floatingcash-manage"
    }

    /**
     * Picasso loads the image asynchronously and sets it on the view when it is ready.
     */
    fun loadImage(view: ImageView, imageUrl: String) {
        Picasso.get().load(imageUrl).into(view)
    }

}
