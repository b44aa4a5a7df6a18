/*
 * Shows one week's earnings as expandable per-day groups, with a filter by category. It reads the
 * selected week from a view model scoped to the activity. Each emission rebuilds a date-keyed map
 * of order, deduction and incentive items, fills the order, deduction, incentive and total labels,
 * and turns each day into a group with its summed amount. Filter clicks store the chosen category
 * value and regroup the cached full list without fetching again. Clicking an order item opens its
 * order history, and clicking a deduction item opens its ticket.
 */
package `in`.swiggy.delivery.view.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import `in`.swiggy.delivery.BaseFragment
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.data.b.EarningsCategory
import `in`.swiggy.delivery.data.pojo.DailyTripEarnings
import `in`.swiggy.delivery.data.pojo.DayIncentiveItemsGroup
import `in`.swiggy.delivery.data.pojo.IncentivesListItem
import `in`.swiggy.delivery.data.pojo.WeeklyDeductions
import `in`.swiggy.delivery.data.pojo.WeeklyIncentives
import `in`.swiggy.delivery.data.pojo.WeeklyTotalEarning
import `in`.swiggy.delivery.databinding.DeIncentivesBaseBinding
import `in`.swiggy.delivery.util.AppUtils
import `in`.swiggy.delivery.view.adapter.IncentiveGroupAdapter
import `in`.swiggy.delivery.view.activities.OrderHistoryActivity
import `in`.swiggy.delivery.view.activities.TicketingActivity
import `in`.swiggy.delivery.viewmodel.DEIncentivesViewModel
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class WeekIncentiveDetailsFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds the value string of the selected EarningsCategory, not the enum itself. It is set to
     * TOTAL in onCreate and is compared as a string everywhere.
     */
    private lateinit var filterTag: String
    /**
     * Unfiltered day groups from the last rebuild. It starts empty in onCreate, so applying a
     * filter before any week arrives just shows an empty list.
     */
    private lateinit var allIncentiveItems: MutableList<DayIncentiveItemsGroup>
    /**
     * Set only when the view model emits. buildIncentiveMap and its helpers read it, so they must
     * not run before onWeeklyEarningChanged.
     */
    private lateinit var weekIncentiveData: WeeklyTotalEarning
    private lateinit var binding: DeIncentivesBaseBinding
    private lateinit var viewModel: DEIncentivesViewModel
    /**
     * Sum of order totals. It is reset at the start of each buildIncentiveMap and added to by
     * toOrderItems.
     */
    private var ordersTotal: Int = 0
    /**
     * Running week total. It starts as the order sum, then addDeductions and addIncentives each
     * add their sums, and it is shown in totalCount only after both.
     */
    private var totalAmount: Int = 0
    private var adapter: IncentiveGroupAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filterTag = EarningsCategory.TOTAL.value
        allIncentiveItems = ArrayList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view model is scoped to the host activity, so the selected week is shared with it;
        // activity!! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!).get(DEIncentivesViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_incentive_details, container, false)
        binding.setSelectedFilter(filterTag)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before observing so that groups from the first emission have an adapter to land in;
        // the safe call in updateAdapter would otherwise drop them.
        setupAdapter()
        // Null emissions are ignored, which leaves the last shown week in place.
        viewModel.selectedWeekEarningLiveData.observe(this, Observer { resource ->
            if (resource != null) {
                onWeeklyEarningChanged(resource)
            }
        })
        // All four containers route to onClick, which picks the filter by view id.
        binding.totalContainer.setOnClickListener(this)
        binding.ordersContainer.setOnClickListener(this)
        binding.incentivesContainer.setOnClickListener(this)
        binding.deductionContainer.setOnClickListener(this)
    }

    private fun setupAdapter() {
        adapter = IncentiveGroupAdapter(context)
        binding.expandableList.setAdapter(adapter)
        adapter?.setListener(object : IncentiveGroupAdapter.OnChildClickListener {
            override fun onChildClick(item: IncentivesListItem) {
                onIncentiveItemClick(item)
            }
        })
    }

    private fun onIncentiveItemClick(item: IncentivesListItem) {
        val tag = item.tag.value
        // Both branches read orderId. Order items carry the order id there, while deduction items
        // carry their ticket id in that same slot (see addDeduction). Incentive items and items
        // without an id do nothing.
        if (tag == EarningsCategory.ORDERS.value && item.orderId != null) {
            openOrderDetails(item.orderId!!)
        } else if (tag == EarningsCategory.DEDUCTION.value && item.orderId != null) {
            openTicket(item.orderId!!)
        }
    }

    private fun openTicket(ticketId: String) {
        val intent = Intent(context, TicketingActivity::class.java)
        intent.putExtra("TICKET_ID", ticketId)
        startActivity(intent)
    }

    private fun openOrderDetails(orderId: String) {
        trackEvent("CLICK", "order-details", orderId)
        val intent = Intent(context, OrderHistoryActivity::class.java)
        intent.putExtra("ORDER_ID", orderId)
        startActivity(intent)
    }

    private fun updateAdapter(incentives: List<DayIncentiveItemsGroup>) {
        // Nothing is shown if setupAdapter has not run yet.
        adapter?.setGroups(incentives)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.filter_total -> applyFilter(EarningsCategory.TOTAL)
            R.id.filter_orders -> applyFilter(EarningsCategory.ORDERS)
            R.id.filter_incentives -> applyFilter(EarningsCategory.INCENTIVES)
            R.id.filter_deduction -> applyFilter(EarningsCategory.DEDUCTION)
        }
    }

    private fun applyFilter(filter: EarningsCategory) {
        // Picking the current filter again does nothing, so no event is tracked and no regrouping
        // happens.
        if (filter.value != filterTag) {
            filterTag = filter.value
            binding.setSelectedFilter(filterTag)
            // 64 is the generated binding property id
            binding.notifyPropertyChanged(64)
            trackEvent("CLICK", "incentive-filter", filter.value)
            // Regroups from the cached allIncentiveItems; no new data is read.
            refreshFilteredGroups()
        }
    }

    private fun onWeeklyEarningChanged(earnings: WeeklyTotalEarning) {
        weekIncentiveData = earnings
        // The processing window is sent as the event action and the week total as its value.
        trackEvent("SCREENVIEW", weekIncentiveData.processingWindow, weekIncentiveData.weekTotal.toString())

        rebuildGroups()
    }

    private fun rebuildGroups() {
        val weekItems = ArrayList<DayIncentiveItemsGroup>()
        val incentivesData = buildIncentiveMap()
        // Days come out in the map's insertion order: trip days first, then dates first seen in
        // deductions, then dates first seen in incentives.
        for (date in incentivesData.keys) {
            val items = incentivesData[date]
            if (items != null)
                addDayGroup(weekItems, date, items)
        }

        // The previous list is emptied before the new one replaces it.
        allIncentiveItems.clear()
        allIncentiveItems = weekItems
        refreshFilteredGroups()
    }

    private fun refreshFilteredGroups() {
        // TOTAL shows the unfiltered groups unchanged, each with a null count label.
        if (filterTag == EarningsCategory.TOTAL.value) {
            updateAdapter(allIncentiveItems)
        } else {
            // Every day keeps a group even when none of its items match, which gives a zero amount
            // and an empty child list.
            val dayGroups = ArrayList<DayIncentiveItemsGroup>()
            for (group in allIncentiveItems) {
                val items = ArrayList<IncentivesListItem>()
                var amount = 0
                var selected = 0
                var total = 0
                val isOrderTab = EarningsCategory.ORDERS.value == filterTag
                for (incentive in group.incentives) {
                    if (filterTag == incentive.tag.value) {
                        amount += incentive.amount
                        items.add(incentive)
                        // On the orders tab, total counts the matching orders and selected counts
                        // those whose status is "delivered" in any letter case. For example, a day
                        // with three orders, two of them delivered, fills order_week_count with
                        // "2" and "3".
                        if (isOrderTab) {
                            total++
                            val status = incentive.orderStatus
                            if ("delivered".equals(status, ignoreCase = true)) selected++
                        }
                    }
                }

                // The label gets a leading space; every other tab passes null as the count.
                val count = if (isOrderTab) {
                    " " + getString(R.string.order_week_count, "" + selected, "" + total)
                } else {
                    null
                }
                dayGroups.add(DayIncentiveItemsGroup(amount, group.date, count, items))
            }
            updateAdapter(dayGroups)
        }
    }

    private fun buildIncentiveMap(): HashMap<String, MutableList<IncentivesListItem>> {
        // LinkedHashMap keeps days in insertion order, which rebuildGroups relies on for display
        // order; the return type widens it to HashMap.
        val itemsByDay = LinkedHashMap<String, MutableList<IncentivesListItem>>()
        // Reset here because toOrderItems adds onto it on every rebuild.
        ordersTotal = 0
        if (weekIncentiveData.tripsEarnings != null) {
            for (day in weekIncentiveData.tripsEarnings!!) {
                if (day != null && day.orders != null) {
                    val items = toOrderItems(day.orders!!)
                    // Trip days are keyed by their own date string, while deductions and
                    // incentives are keyed by formatDate output. They therefore join a trip day
                    // only when the two strings match exactly. A repeated trip date replaces the
                    // earlier day's orders.
                    itemsByDay[day.date] = items
                }
            }
        }

        totalAmount = ordersTotal
        binding.ordersCount.text = getString(R.string.currency_amount, ordersTotal.toString())

        trackImpression(weekIncentiveData.processingWindow, "total-week-orders", totalAmount.toString())
        // Order matters here: totalAmount must hold the order sum before deductions and then
        // incentives add to it, and totalCount is set only after both.
        addDeductions(itemsByDay, weekIncentiveData.deductions)
        addIncentives(itemsByDay, weekIncentiveData.incentives)
        binding.totalCount.text = getString(R.string.currency_amount, totalAmount.toString())

        return itemsByDay
    }

    private fun addIncentives(itemsByDay: HashMap<String, MutableList<IncentivesListItem>>, incentives: WeeklyIncentives?) {
        var totalIncentive = 0

        // Weekly incentives are added before daily ones, so within a day the weekly entries come
        // first. Null entries are skipped and are not counted.
        if (incentives?.weeklyIncentives != null) {
            for (weeklyIncentive in incentives.weeklyIncentives!!) {
                if (weeklyIncentive != null) {
                    totalIncentive += weeklyIncentive.incentiveAmount
                    addIncentive(itemsByDay, weeklyIncentive)
                }
            }
        }
        if (incentives != null && incentives.dailyIncentives != null) {
            for (dailyIncentive in incentives.dailyIncentives!!) {
                if (dailyIncentive != null) {
                    totalIncentive += dailyIncentive.incentiveAmount
                    addIncentive(itemsByDay, dailyIncentive)
                }
            }
        }

        binding.incentivesCount.text = getString(R.string.currency_amount, totalIncentive.toString())
        trackImpression(weekIncentiveData.processingWindow, "total-week-incentives", totalIncentive.toString())
        totalAmount += totalIncentive
    }

    private fun addIncentive(itemsByDay: HashMap<String, MutableList<IncentivesListItem>>, incentive: WeeklyIncentives.Incentive) {
        val key = formatDate(incentive.effectiveDate)

        val dayItems: MutableList<IncentivesListItem>?
        if (!itemsByDay.containsKey(key) || AppUtils.isEmptyList(itemsByDay[key])) {
            // Incentives carry no status and no id, so clicking them opens nothing.
            dayItems = mutableListOf(IncentivesListItem(incentive.incentiveDescription, incentive.incentiveAmount, incentive.effectiveDate, null, null, EarningsCategory.INCENTIVES))
            itemsByDay[key] = dayItems
        } else {
            dayItems = itemsByDay[key]
            dayItems?.add(IncentivesListItem(incentive.incentiveDescription, incentive.incentiveAmount,
                    incentive.effectiveDate, null, null, EarningsCategory.INCENTIVES))
        }
    }

    private fun addDeductions(itemsByDay: LinkedHashMap<String, MutableList<IncentivesListItem>>, deductions: WeeklyDeductions?) {
        var totalDeductions = 0
        // Daily deductions are placed before weekly ones; null entries are skipped and are not
        // counted.
        if (deductions?.dailyDeductions != null) {
            for (dailyDeduction in deductions.dailyDeductions!!) {
                if (dailyDeduction != null) {
                    totalDeductions += dailyDeduction.deductedAmount
                    addDeduction(itemsByDay, dailyDeduction)
                }
            }
        }

        if (deductions?.weeklyDeductions != null) {
            for (weeklyDeduction in deductions.weeklyDeductions!!) {
                if (weeklyDeduction != null) {
                    totalDeductions += weeklyDeduction.deductedAmount
                    addDeduction(itemsByDay, weeklyDeduction)
                }
            }
        }

        // The deduction sum is added to totalAmount as it stands, with no change of sign.
        totalAmount += totalDeductions
        binding.deductionCount.text = getString(R.string.currency_amount, totalDeductions.toString())
        trackImpression(weekIncentiveData.processingWindow, "total-week-deduction", totalDeductions.toString())
    }

    private fun addDeduction(itemsByDay: LinkedHashMap<String, MutableList<IncentivesListItem>>, deduction: WeeklyDeductions.Deduction) {
        val key = formatDate(deduction.date)

        val dayItems: MutableList<IncentivesListItem>?
        if (!itemsByDay.containsKey(key) || AppUtils.isEmptyList(itemsByDay[key])) {
            // The ticket id goes into the id slot that onIncentiveItemClick reads as orderId for
            // deduction items.
            dayItems = mutableListOf(IncentivesListItem(deduction.deductionDescription, deduction.deductedAmount, deduction.date,
                    null, deduction.ticketId, EarningsCategory.DEDUCTION))
            itemsByDay[key] = dayItems
        } else {
            dayItems = itemsByDay[key]
            dayItems?.add(IncentivesListItem(deduction.deductionDescription, deduction.deductedAmount,
                    deduction.date, null, deduction.ticketId, EarningsCategory.DEDUCTION))
        }
    }

    private fun addDayGroup(weekItems: MutableList<DayIncentiveItemsGroup>, date: String, items: MutableList<IncentivesListItem>) {

        // The day's amount is the plain sum of every item in it, whatever its category. For
        // example, orders of 120 and 80 plus a 50 incentive give 250.
        var incentiveTotal = 0
        for (item in items) {
            incentiveTotal += item.amount
        }
        // The count is null because labels are built only under the orders filter.
        weekItems.add(DayIncentiveItemsGroup(incentiveTotal, date, null, items))
    }

    private fun toOrderItems(orders: List<DailyTripEarnings.OrderIncentives>): MutableList<IncentivesListItem> {
        val orderItems = ArrayList<IncentivesListItem>()

        for (order in orders) {
            orderItems.add(IncentivesListItem(order.restaurantName, order.orderTotal,
                    order.lastUpdateTime, order.status, order.orderId, EarningsCategory.ORDERS))
            // Adds each order's total into ordersTotal as a side effect, which buildIncentiveMap
            // reads after the loop.
            ordersTotal += order.orderTotal
        }
        return orderItems
    }

    private fun formatDate(effectiveDate: Long?): String {
        // Items with no date share a single "Others" group; the rest are labelled with the pattern
        // "EEE, dd MMM", which gives the day name, the day and the month.
        return if (effectiveDate == null) {
            "Others"
        } else AppUtils.formatDate(effectiveDate, "EEE, dd MMM")
    }

    override fun onDestroy() {
        // The click event is tracked before the base class teardown runs.
        trackClick()
        super.onDestroy()
    }

    override fun getScreenName(): String {
        return "incentive-weekly-details"
    }
}
