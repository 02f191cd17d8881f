/*
 * Builds date strings for the history: a fixed "yyyy-MM-dd" list of the recent week, and timestamp
 * formats in a locale the app can change through setLanguage.
 */
package com.peltatec.wasttracker.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /** How many days back, today included, the history shows. */
    const val RECENT_DAYS = 7

    private var locale: Locale = Locale.getDefault()

    fun setLanguage(locale: Locale) {
        this.locale = locale
    }

    /** The last RECENT_DAYS dates, oldest first, as "year-month-day". */
    @JvmStatic
    fun getRecentDatesAscending(): List<String> {
        // Locale.US keeps these keys in ASCII digits whatever language is set, unlike formatDate.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val day = Calendar.getInstance()
        // Steps back RECENT_DAYS - 1 = 6 days first, so the seventh and last entry is today.
        day.add(Calendar.DAY_OF_YEAR, -(RECENT_DAYS - 1))
        return List(RECENT_DAYS) {
            val date = format.format(day.time)
            day.add(Calendar.DAY_OF_YEAR, 1)
            date
        }
    }

    fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd", locale).format(Date(time))

    fun formatDateTimeMinute(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", locale).format(Date(time))
}
