package `in`.swiggy.delivery.data.pojo

import `in`.swiggy.delivery.data.b.EarningsCategory

/**
 * Only orderStatus and orderId are optional; title, amount, timestamp and tag are required.
 */
data class IncentivesListItem(val title: String,
                              val amount: Int,
                              val timestamp: Long,
                              val orderStatus: String?,
                              val orderId: String?,
                              val tag: EarningsCategory)
