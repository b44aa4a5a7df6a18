/*
 * Turns a loaded deposit-details response into a flat, ordered list of display items for one
 * screen. loadDetails asks the repository to load, and repository.result is a source of
 * responseLiveData. responseLiveData is in turn a source of itemsLiveData. Because
 * MediatorLiveData observes its sources only while it has active observers, observing
 * itemsLiveData is what starts this chain. Each repository emission reaches onChanged, which
 * reshapes it through transformResponse and sets it on itemsLiveData.
 */
package `in`.swiggy.delivery.floatingcash.details.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.Picasso
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.floatingcash.details.api.DetailsRequest
import `in`.swiggy.delivery.floatingcash.details.model.DetailsNote
import `in`.swiggy.delivery.floatingcash.details.model.DetailsResponse
import `in`.swiggy.delivery.floatingcash.details.model.DetailsText
import `in`.swiggy.delivery.floatingcash.details.model.DetailsTitle
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.ApiResourceImpl
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class FloatingCashDetailsViewModel : BaseViewModel(), Observer<Resource<DetailsResponse>> {

    private val responseLiveData = MediatorLiveData<Resource<DetailsResponse>>()
    private val repository: DetailsRequest by lazy { DetailsRequest(screenName) }
    val itemsLiveData = MediatorLiveData<Resource<List<FloatingCashModel>>>()


    init {
        init()
        repository.result
                .let { responseLiveData.addSource(it, this) }

        itemsLiveData.addSource(responseLiveData, this)
    }

    override fun getScreenName(): String = "floatingcash-deposit"

    /**
     * Expects a non-null resource; the !! throws before transformResponse and its catch are
     * reached.
     */
    override fun onChanged(response: Resource<DetailsResponse>?) = transformResponse(response!!).let(itemsLiveData::setValue)

    fun loadDetails(id: Long) = repository.load(id)

    fun loadImage(view: ImageView, imageUrl: String) = Picasso.get().load(imageUrl).into(view)

    /**
     * A successful response yields, in order: a title built from the logo, then an optional header
     * text and one combined note, then every step.
     */
    protected fun transformResponse(inputResponse: Resource<DetailsResponse>): ApiResourceImpl<List<FloatingCashModel>> {
        return try {
            // status 2 carries the data, status 1 only the status, anything else an error
            if (inputResponse.status == 2) {
                var index = 1
                val itemsList = arrayListOf<FloatingCashModel>()
                val details = inputResponse.data.data

                val title = DetailsTitle(details.logo)
                itemsList.add(title)

                details.notes?.let {
                    itemsList.add(DetailsText(it.header))
                    itemsList.add(DetailsNote().apply { notesData = buildNotesText(it.notesList, context) })
                }

                // Steps are numbered from 1 in list order, so three steps get positions 1, 2 and
                // 3. A null steps list throws here and is caught below.
                details.steps!!.forEach {
                    it.position = index
                    index++
                    itemsList.add(it)
                }
                return ApiResourceImpl(itemsList)
            } else if (inputResponse.status == 1) {
                return ApiResourceImpl(inputResponse.status)
            } else {
                return ApiResourceImpl(inputResponse.error)
            }
        } catch (e: Exception) {
            // Any failure while reading the payload, such as a null field hit by !!, is returned
            // as an error resource rather than thrown.
            ApiResourceImpl(e)
        }
    }

    /**
     * Formats each note with its 1-based number through the floating_cash_notes_info string and
     * joins them with newlines, with no trailing newline. For two notes a and b this gives
     * format(1, a), a newline, then format(2, b). An empty list gives an empty string, and a null
     * list throws.
     */
    fun buildNotesText(list: List<DetailsNote>?, context: Context): String {
        val notesBuilder = StringBuffer()
        var index = 1
        list!!.forEach {
            notesBuilder.append(context.getString(R.string.floating_cash_notes_info, index, it.notesData))
            if (index < list.size)
                notesBuilder.append("\n")
            index++
        }
        return notesBuilder.toString()
    }
}
