/*
 * Groups the incentive items of one date with an amount and an optional subtitle.
 */
package `in`.swiggy.delivery.data.pojo

data class DayIncentiveItemsGroup(val amount: Int,
                                  val date: String,
                                  val subtitle: String?,
                                  val incentives: List<IncentivesListItem>)
