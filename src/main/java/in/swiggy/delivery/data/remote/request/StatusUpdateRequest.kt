/*
 * Bundles the auth string, status and order ID with the StatusUpdateMeta for one order status
 * change.
 */
package `in`.swiggy.delivery.data.remote.request

import `in`.swiggy.delivery.data.pojo.StatusUpdateMeta

data class StatusUpdateRequest(val auth: String,
                               val status: String,
                               val orderId: String/*order Id*/,
                               val meta: StatusUpdateMeta)
