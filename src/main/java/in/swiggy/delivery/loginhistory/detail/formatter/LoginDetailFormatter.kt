/*
 * Turns LoginDetail and LoginDay values into login-history display strings by filling Android
 * string resources with times, dates and durations. Times are epoch milliseconds rendered through
 * Calendar and one of the three SimpleDateFormat fields. Durations are split by 60 into the two
 * format arguments of a resource. formatDayLabel picks today, yesterday or a weekday name based on
 * daysSince.
 */
package `in`.swiggy.delivery.loginhistory.detail.formatter

import android.content.Context
import android.support.annotation.StringRes
import android.text.TextUtils
import `in`.swiggy.delivery.R
import `in`.swiggy.delivery.loginhistory.b.LoginDay
import `in`.swiggy.delivery.loginhistory.b.LoginDetail
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

class LoginDetailFormatter {


    /**
     * These formats use the default locale and time zone, and SimpleDateFormat is not thread-safe,
     * so an instance should be used from one thread.
     */
    private val timeFormat = SimpleDateFormat("hh:mm a")
    private val dayNameFormat = SimpleDateFormat("EEEE")
    val dateFormat = SimpleDateFormat("dd MMM")

    fun formatTimeRange(context: Context, loginDetail: LoginDetail): String {
        val startText = formatTime(loginDetail.startTime!!, timeFormat)
        var endText: String
        // A null endTime throws from !! and is caught here, so a session without an end shows the
        // now text.
        try {
            endText = formatTime(loginDetail.endTime!!, timeFormat)
        } catch (e: Exception) {
            endText = context.getString(R.string.login_history_detail_time_now)
        }

        return context.getString(R.string.login_history_detail_time_range,
                startText, if (TextUtils.isEmpty(endText))
            context.getString(R.string.login_history_detail_time_now)
        else
            endText)
    }

    fun formatTime(milliseconds: Long, timeFormat: SimpleDateFormat): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = milliseconds
        return timeFormat.format(calendar.time)
    }

    /**
     * Splits the value by 60; for example, 125 gives [2, 5], and these become the two format
     * arguments.
     */
    fun toMinutesAndSeconds(minutes: Long): Array<Long> {
        val minutesSection = minutes / 60
        val secondsSection = minutes % 60
        return arrayOf(minutesSection, secondsSection)
    }

    fun formatDuration(context: Context?, minutes: Long): String {
        return formatDurationWithResource(context,
                R.string.login_history_detail_duration_range, minutes)
    }

    fun formatDurationWithResource(context: Context?, @StringRes res: Int, minutes: Long): String {
        val (minutesSection, secondsSection) = toMinutesAndSeconds(minutes)
        return context!!.getString(res, minutesSection, secondsSection)
    }

    fun formatDayLabel(context: Context, loginDetailsDay: LoginDay): String {
        val (day, _) = loginDetailsDay.summary!!.items!!

        // daysSince counts whole elapsed 24-hour periods, not calendar days. A day stamped 23:00
        // yesterday and checked at 08:00 today gives 0 and is labelled today, while 30 hours ago
        // gives 1 and is labelled yesterday.
        val dayName: String = if (daysSince(day) == 0L ) {
            context.getString(R.string.today)
        } else if(daysSince(day) == 1L) {
            context.getString(R.string.yesterday)

        } else {
            formatTime(day, dayNameFormat)
        }

        return context.getString(R.string.login_history_detail_duration_day,
                dayName, formatTime(day, dateFormat))
    }

    fun formatDayDuration(context: Context, loginDetailsDay: LoginDay): String {
        val (_, minutes) = loginDetailsDay.summary!!.items!!
        return formatDurationWithResource(context,
                R.string.login_history_detail_day_duration_range, minutes)
    }

    fun daysSince(millis: Long): Long {
        val diffMillis = System.currentTimeMillis() - millis
        return TimeUnit.DAYS.convert(diffMillis, TimeUnit.MILLISECONDS)
    }
}
