/*
 * Loads an earnings summary when the view model starts and, on request, the details of one week,
 * and exposes both through LiveData plus a loading visibility bound to a view. init starts the
 * summary request. selectWeek goes through fetchWeeklyIncentives, which skips repeat requests for
 * the current week, clears the shown week and records the index before sending. Successful
 * responses go to postWeeklyEarnings or postSelectedWeekEarning. These create the LiveData if no
 * getter has been read yet, so a response that arrives before any observer is kept.
 */
package `in`.swiggy.delivery.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.databinding.ObservableInt
import android.view.View
import `in`.swiggy.delivery.data.network.client.RetrofitServiceProvider
import `in`.swiggy.delivery.data.pojo.DeIncentivesResponse
import `in`.swiggy.delivery.data.pojo.DeWeeklyIncentivesResponse
import `in`.swiggy.delivery.data.pojo.WeeklyTotalEarning
import `in`.swiggy.delivery.util.ErrorHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DEIncentivesViewModel : BaseViewModel() {

    /**
     * -1 stands for no week selected, so the first selectWeek call with any other index always
     * sends a request.
     */
    private var selectedWeekIndex: Int = -1

    private var selectedWeekEarning: MutableLiveData<WeeklyTotalEarning>? = null

    private var weeklyEarningsList: MutableLiveData<List<WeeklyTotalEarning>>? = null

    val loadingVisibility = ObservableInt(View.GONE)

    override fun init() {
        super.init()
        fetchIncentives()
    }

    // Created on first access.
    val weeklyEarningsLiveData: MutableLiveData<List<WeeklyTotalEarning>>
        get() {
            // postWeeklyEarnings can also create this backing field; either way, later reads
            // return that same instance.
            if (weeklyEarningsList == null) {
                weeklyEarningsList = MutableLiveData()
            }
            return weeklyEarningsList as MutableLiveData<List<WeeklyTotalEarning>>
        }

    // Created on first access.
    val selectedWeekEarningLiveData: MutableLiveData<WeeklyTotalEarning>
        get() {
            if (selectedWeekEarning == null) {
                selectedWeekEarning = MutableLiveData()
            }
            return selectedWeekEarning as MutableLiveData<WeeklyTotalEarning>
        }

    override fun getScreenName(): String = "incentives-details"

    fun selectWeek(weekIndex: Int) {
        fetchWeeklyIncentives(weekIndex)
    }

    private fun fetchIncentives() {

        // Offline, nothing happens: no request, no loading indicator, no error, and the summary
        // LiveData stays unset.
        if (systemServices.isNetworkAvailable) {

            val retrofit = RetrofitServiceProvider.getIncentiveService()

            val call = retrofit
                .getEarningsSummary(deliveryBoy.deliveryBoyId)
            loadingVisibility.set(View.VISIBLE)

            call.enqueue(object : Callback<DeIncentivesResponse> {
                override fun onResponse(call: Call<DeIncentivesResponse>?, response: Response<DeIncentivesResponse>?) {
                    logApiResponse("/api/alchemist/deIncentive/v2/earnings", null, response)
                    // The null check on body() is what keeps the !! on the next line from
                    // throwing.
                    if (response?.isSuccessful == true && response.body() != null) {
                        postWeeklyEarnings(response.body()!!.data.weeklyEarningsData)
                    } else {
                        ErrorHandler.showGenericError(context)
                    }
                    // The indicator is hidden after either branch, so it is also cleared when the
                    // error path runs.
                    loadingVisibility.set(View.GONE)
                }

                override fun onFailure(call: Call<DeIncentivesResponse>?, t: Throwable?) {
                    loadingVisibility.set(View.GONE)
                    ErrorHandler.showThrowableError(context, t)
                    logApiError("/api/alchemist/deIncentive/v2/earnings", null, t)
                }
            })
        }
    }

    private fun postWeeklyEarnings(weeklyTotalEarnings: List<WeeklyTotalEarning>) {
        // Observers receive a new ArrayList holding the same elements, not the list object from
        // the response.
        val copy = ArrayList<WeeklyTotalEarning>()
        for (e in weeklyTotalEarnings) {
            copy.add(e)
        }
        if (weeklyEarningsList == null) {
            weeklyEarningsList = MutableLiveData()
        }
        // Setting value directly needs the main thread, which is where Retrofit delivers callbacks
        // on Android by default.
        weeklyEarningsList?.value = copy
    }

    // Only fetches when a different week is selected.
    private fun fetchWeeklyIncentives(weekIndex: Int) {
        // Calling selectWeek(2) twice in a row sends one request: the second call fails this check
        // and leaves the shown week untouched.
        if (selectedWeekIndex != weekIndex) {
            // Observers see null before the new week loads, even when offline. The safe call does
            // nothing if nobody has read the getter yet.
            selectedWeekEarning?.value = null
            if (systemServices.isNetworkAvailable) {
                // The index is recorded only when a request is actually sent, so an offline
                // attempt can be repeated with the same week.
                selectedWeekIndex = weekIndex
                val retrofit = RetrofitServiceProvider.getIncentiveService()

                val call = retrofit.getWeeklyIncentives(deliveryBoy.deliveryBoyId, weekIndex)
                loadingVisibility.set(View.VISIBLE)

                call.enqueue(object : Callback<DeWeeklyIncentivesResponse> {
                    override fun onResponse(
                        call: Call<DeWeeklyIncentivesResponse>?,
                        response: Response<DeWeeklyIncentivesResponse>?
                    ) {
                        logApiResponse("/api/alchemist/deIncentive/v2/earnings/week/{weekIndex}", weekIndex.toString(), response)
                        if (response?.isSuccessful == true && response.body() != null) {
                            // A successful response without data shows an error, and the week
                            // stays null from the reset above.
                            if (response.body()!!.data != null) {
                                postSelectedWeekEarning(response.body()!!.data)
                            } else {
                                ErrorHandler.showGenericError(context)
                            }
                        } else {
                            ErrorHandler.showGenericError(context)
                        }
                        loadingVisibility.set(View.GONE)
                    }

                    override fun onFailure(call: Call<DeWeeklyIncentivesResponse>?, t: Throwable?) {
                        ErrorHandler.showThrowableError(context, t)
                        loadingVisibility.set(View.GONE)
                        logApiError("/api/alchemist/deIncentive/v2/earnings/week/{weekIndex}", weekIndex.toString(), t)
                    }
                })
            }
        }
    }

    /**
     * Public, so callers outside can post a week directly; the LiveData is created on demand, like
     * in the getter.
     */
    fun postSelectedWeekEarning(weeklyTotalEarning: WeeklyTotalEarning) {
        if (selectedWeekEarning == null) {
            selectedWeekEarning = MutableLiveData()
        }
        selectedWeekEarning!!.value = weeklyTotalEarning
    }

}
