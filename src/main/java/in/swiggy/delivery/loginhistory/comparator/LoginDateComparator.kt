/*
 * Orders login-history items by date, newest first, for lists typed as Any. Both items are cast to
 * FloatingCashModel, and only pairs of LoginDay are compared; any other pair counts as equal.
 */
package `in`.swiggy.delivery.loginhistory.comparator

import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel
import `in`.swiggy.delivery.loginhistory.b.LoginDay

internal class LoginDateComparator : Comparator<Any> {
    override fun compare(lhs: Any, rhs: Any): Int {
        return compareDate(lhs as FloatingCashModel, rhs as FloatingCashModel)
    }

    // later dates sort first
    fun compareDate(lhs: FloatingCashModel, rhs: FloatingCashModel): Int {
        return if (lhs is LoginDay && rhs is LoginDay) {
            // For dates 200 and 100 this returns -1, so 200 sorts first; a null date throws.
            if (rhs.date!! < lhs.date!!) -1 else if (rhs.date == lhs.date) 0 else 1
        } else {
            0
        }
    }
}
