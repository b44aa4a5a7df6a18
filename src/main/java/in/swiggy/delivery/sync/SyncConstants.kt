/*
 * Sets retryLimit. SyncManager treats a failure at count retryLimit - 1 as final.
 */
package `in`.swiggy.delivery.sync

val retryLimit = 2
