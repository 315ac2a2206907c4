package com.bralatia.xiangmi.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Dates and durations as the screens show them. */
object TimeUtils {

    /** A birthday as the server takes it. */
    const val TIME_FORMAT_YEAR_MONTH_DAY = "yyyy-MM-dd"

    fun formatTime(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    fun isToday(time: Long): Boolean = sameDay(time, System.currentTimeMillis())

    /** A list row's time: "HH:mm" today, "昨天" yesterday, "MM-dd" this year, else "yyyy-MM-dd". */
    fun formatMessageListTime(time: Long): String {
        val now = System.currentTimeMillis()
        return when {
            sameDay(time, now) -> formatTime(time, "HH:mm")
            sameDay(time, now - DAY) -> "昨天"
            year(time) == year(now) -> formatTime(time, "MM-dd")
            else -> formatTime(time, TIME_FORMAT_YEAR_MONTH_DAY)
        }
    }

    /** A call's length in seconds as "mm:ss", or "HH:mm:ss" from an hour on. */
    fun countDownTimeFormat(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    private const val DAY = 24 * 60 * 60 * 1000L

    private fun sameDay(a: Long, b: Long) = formatTime(a, TIME_FORMAT_YEAR_MONTH_DAY) == formatTime(b, TIME_FORMAT_YEAR_MONTH_DAY)

    private fun year(time: Long) = Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.YEAR)
}
