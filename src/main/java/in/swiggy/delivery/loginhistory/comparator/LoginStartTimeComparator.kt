/*
 * Orders login-history items by start time, latest first, for lists typed as Any. Both items are
 * cast to FloatingCashModel, and only pairs of LoginDetail are compared; any other pair counts as
 * equal.
 */
package `in`.swiggy.delivery.loginhistory.comparator

import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.loginhistory.b.LoginDetail

internal class LoginStartTimeComparator : Comparator<Any> {
    override fun compare(lhs: Any, rhs: Any): Int {
        return compareStartTime(lhs as FloatingCashModel, rhs as FloatingCashModel)
    }

    // later start times sort first
    fun compareStartTime(lhs: FloatingCashModel, rhs: FloatingCashModel): Int {
        return if (lhs is LoginDetail && rhs is LoginDetail) {
            // For start times 500 and 300 this returns -1, so 500 sorts first; a null start time
            // throws.
            if (rhs.startTime!! < lhs.startTime!!) -1 else if (rhs.startTime == lhs.startTime) 0 else 1
        } else {
            0
        }
    }
}
