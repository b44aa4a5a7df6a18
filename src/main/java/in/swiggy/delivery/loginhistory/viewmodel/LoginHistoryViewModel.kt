/*
 * Loads the login-history weeks when it is created, then loads the days of a selected week and
 * turns them into an expandable list made of a title row, a rules note and the day rows. Data
 * moves along two chains. historyRepository.result flows into historyResult, and its first success
 * selects the first week. loginRepository.result flows into weekSelection, which onChanged turns
 * into rulesResult through buildRulesResource. The MediatorLiveData sources run only while their
 * mediator is observed, so rulesResult must have an observer for day data to flow. selectedWeekId
 * lets a repeated selection reuse the cached response instead of loading again.
 */
package `in`.swiggy.delivery.loginhistory.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.StringRes

import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.floatingcash.details.model.DetailsNote
import `in`.swiggy.delivery.floatingcash.details.model.DetailsText
import `in`.swiggy.delivery.api.Resource
import `in`.swiggy.delivery.h.c.ApiResourceImpl
import `in`.swiggy.delivery.loginhistory.a.LoginHistoryDataSource
import `in`.swiggy.delivery.loginhistory.b.LoginDay
import `in`.swiggy.delivery.loginhistory.b.LoginHistoryResponse
import `in`.swiggy.delivery.loginhistory.detail.formatter.LoginDetailFormatter
import `in`.swiggy.delivery.loginhistory.history.a.LoginHistoryWeekSource
import `in`.swiggy.delivery.loginhistory.history.model.HistoryResponse2
import `in`.swiggy.delivery.utils.ExpandableListUtils
import `in`.swiggy.delivery.viewmodel.BaseViewModel

class LoginHistoryViewModel: BaseViewModel(), Observer<Resource<LoginHistoryResponse>> {

    override fun getScreenName(): String {
        return "login-history"
    }

    /**
     * When true, the first day is expanded in the built list if that day is today.
     */
    var showRules = false
    val historyResult: MediatorLiveData<Resource<HistoryResponse2>> = MediatorLiveData()
    val rulesResult: MediatorLiveData<Resource<List<FloatingCashModel>>> = MediatorLiveData()
    private val weekSelection: MediatorLiveData<Resource<LoginHistoryResponse>> = MediatorLiveData()
    private val historyRepository: LoginHistoryWeekSource
    private val loginRepository: LoginHistoryDataSource
    val detailFormatter = LoginDetailFormatter()
    /**
     * Starts at this value and is set back to it after an error, so the first selectWeek call for
     * any real id goes to the repository.
     */
    private var selectedWeekId: Int? = 0x80000000.toInt()

    init {
        init()
        historyRepository = LoginHistoryWeekSource(screenName, context)
        loginRepository = LoginHistoryDataSource(screenName)
        // Every history resource is forwarded. The first week's status field is then used as the
        // id of the week to load.
        historyResult.addSource(historyRepository.result) {
            historyResult.value = it
            // status 2: success
            if (it != null && it.status == 2) {
                selectWeek(it.data.weekInfoList[0].status)
            }
        }

        // Passes each day-list resource through unchanged. Because weekSelection is private, only
        // this class can write to it.
        weekSelection.addSource(loginRepository.result, Observer<Resource<LoginHistoryResponse>>(weekSelection::setValue))
        rulesResult.addSource(weekSelection, this)
        // Passing null starts the weeks fetch as soon as the view model is constructed.
        historyRepository.load(null)
    }

    override fun onChanged(response: Resource<LoginHistoryResponse>?) {
        onWeeksLoaded(response)
    }

    fun onWeeksLoaded(response: Resource<LoginHistoryResponse>?) {
        rulesResult.value = buildRulesResource(response)
    }

    /**
     * If the id matches the current selection and data is cached, the cached response is posted
     * again in a new resource, so rulesResult rebuilds without a reload. For example, calling
     * selectWeek(5) after week 5 has loaded only re-posts it. Otherwise the id is stored and the
     * repository loads that week.
     */
    fun selectWeek(id: Int?) {
        if (selectedWeekId == id && weekSelection.value?.data != null) {
            val res = weekSelection.value?.data
            res?.let {
                weekSelection.value = ApiResourceImpl(res)
            }
            return
        }

        selectedWeekId = id
        loginRepository.load(id)
    }

    /**
     * Any exception during the build, such as a resource lookup failing, is returned as an error
     * resource instead of being thrown.
     */
    protected fun buildRulesResource(response: Resource<LoginHistoryResponse>?): ApiResourceImpl<List<FloatingCashModel>> {
        try {
            // status 1: loading, status 2: success
            if (response?.status == 2) {
                val result: MutableList<FloatingCashModel> = arrayListOf()
                result.add(DetailsText(context.getString(R.string.login_history_detail_rule_title)))
                val rules = DetailsNote()
                rules.notesData = context.resources.getStringArray(R.array.rules_login_history_details).joinToString(separator = "\n")
                result.add(rules)
                response.data?.data?.days?.let {
                    result.addAll(it)
                    // when the first day is today, refresh the first week's message
                    if(it.size > 0 && detailFormatter.daysSince(it[0].date) == 0L){
                        // Changes the first week card's message in place rather than posting a new
                        // historyResult.
                        historyResult.value?.data?.weekInfoList?.get(0)?.message?.set(detailFormatter.formatDayDuration(context, it[0]))
                        if (showRules) ExpandableListUtils.expandGroupItem(it[0].id, result)
                    }
                }
                return ApiResourceImpl(result)
            } else if (response?.status == 1) {
                return ApiResourceImpl(response.status)
            } else {
                // Resetting here makes the next selectWeek call reach the repository even for the
                // same id.
                selectedWeekId = 0x80000000.toInt()
                return ApiResourceImpl(response?.error)
            }
        } catch (e: Exception) {
            return ApiResourceImpl(e)
        }
    }

    /**
     * Flips the expanded state of the matching row in the current list, then posts that same list
     * in a new resource so observers redraw.
     */
    fun toggleDay(@StringRes id: Int) {
        val list = rulesResult.value?.data
        ExpandableListUtils.toggleGroupItem(id, rulesResult.value?.data)
        rulesResult.value = ApiResourceImpl(list)
    }

    // collapse every day of the selected week
    fun clearAllCheckedWeeks() {
        // Only LoginDay rows in weekSelection's cached data are collapsed. Nothing is posted, so
        // observers see the change only on the next emission.
        weekSelection.value?.data?.data?.days?.apply {
            for (item in this) {
                if (item is LoginDay)
                    item.setExpanded(false)
            }
        }
    }

}
