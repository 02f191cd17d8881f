/*
 * Checks that the list of recent dates ends today in yyyy-MM-dd form. It also checks that
 * DayAxisValueFormatter labels each bar index with an English ordinal day and short month name,
 * and returns an empty label outside the list.
 */
package com.peltatec.wasttracker.util

import com.github.mikephil.charting.charts.BarChart
import com.peltatec.wasttracker.ui.histroy.DayAxisValueFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {
    @Test
    fun recentDatesEndTodayAndLabelTheDayAxis() {
        // The list is ascending, so the last date is today and the one before it is yesterday.
        val dates = DateUtils.getRecentDatesAscending()
        val day = Calendar.getInstance()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        assertEquals(DateUtils.RECENT_DAYS, dates.size)
        assertEquals(format.format(day.time), dates.last())
        day.add(Calendar.DAY_OF_YEAR, -1)
        assertEquals(format.format(day.time), dates[dates.size - 2])

        val formatter = DayAxisValueFormatter(BarChart(RuntimeEnvironment.getApplication()))
        val months = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
        dates.forEachIndexed { index, date ->
            val (_, month, dayOfMonth) = date.split("-").map { it.toInt() }
            // Days 11–13 fall to "th" like the rest. For example, 22 gives "22nd" and 12 gives
            // "12th".
            val suffix = when (dayOfMonth) { 1, 21, 31 -> "st"; 2, 22 -> "nd"; 3, 23 -> "rd"; else -> "th" }
            // A fractional value still names the bar at its whole index: 2.4 labels dates[2].
            assertEquals("$dayOfMonth$suffix ${months[month - 1]}", formatter.getAxisLabel(index + 0.4f, null))
        }
        // One past the end and negative values both get "".
        assertEquals("", formatter.getAxisLabel(dates.size.toFloat(), null))
        assertEquals("", formatter.getAxisLabel(-1f, null))
    }
}
