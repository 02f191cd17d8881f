/*
 * Covers the history screen of tracked numbers: the day clock, the per-day bar chart, clock
 * visibility, the PDF export and the two-number comparison. Each test adds numbers on the test
 * server and opens a HistoryFragment inside the main activity. It then waits until the tracks are
 * loaded and both child pages exist. Clock blocks are read through reflection on LeonClockView's
 * private lists. Picker positions count back from the last item, which is today: position
 * RECENT_DAYS - 1 - n is n days ago.
 */
package com.peltatec.wasttracker.ui.histroy

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainActivity
import com.peltatec.wasttracker.TestServer
import com.peltatec.wasttracker.util.DateUtils
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import com.zalsatia.clock.LeonClockView
import com.zalsatia.clock.TimeBlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    private fun open(main: MainActivity, history: HistoryFragment): HistoryFragment {
        // The back-stack entry lets onBackPressed pop this fragment later in the test.
        main.supportFragmentManager.beginTransaction().add(R.id.root_layout, history).addToBackStack("history").commit()
        // Both conditions are needed, because day() and track() call single() and throw unless
        // exactly one page of each kind exists.
        TestServer.waitFor { history.tracks != null && history.childFragmentManager.fragments.size == 2 }
        return history
    }

    private fun day(history: HistoryFragment) = history.childFragmentManager.fragments.filterIsInstance<HistroyDayFragment>().single()

    private fun track(history: HistoryFragment) = history.childFragmentManager.fragments.filterIsInstance<HistroyTrackFragment>().single()

    /**
     * The field is looked up by name, so renaming it breaks these tests at run time, not at
     * compile time.
     */
    @Suppress("UNCHECKED_CAST")
    private fun clockBlocks(clock: LeonClockView, field: String) =
        LeonClockView::class.java.getDeclaredField(field).apply { isAccessible = true }.get(clock) as List<TimeBlock>

    @Test
    fun dayClockTrackChartsClockToggleAndPdfReport() {
        val main = TestServer.launchMain()
        TestServer.addNumber("+8613800000001", "Ann")
        val history = open(main, HistoryFragment.newInstance("+8613800000001", "Ann", null, null))
        assertEquals("Ann", history.mTitleTv.text.toString())

        // the day page opens on yesterday, the latest day online: two sessions in its day half
        val blocks = clockBlocks(day(history).mClockView, "trackList")
        // Uses the mapping checked in LeonClockViewTest (08:00 → 150°, 0.5° per minute). These are
        // 08:00 for 90 minutes and 13:15 for 30 minutes.
        assertEquals(listOf(150f to 45f, 307.5f to 15f), blocks.map { it.startAngle to it.sweepAngle })
        // the night half of two days ago holds the evening session
        day(history).mDatePicker.setSelectedItemPosition(DateUtils.RECENT_DAYS - 3)
        day(history).clickNightSwitcher()
        assertEquals(listOf("21:10" to "22:40"), clockBlocks(day(history).mClockView, "trackList").map { it.startTime to it.endTime })

        // the track page: online minutes per recent day
        val perDay = track(history).mBarChart.data.getDataSetByIndex(0)
        // There are seven entries, with today last. Yesterday is 90 + 30 = 120 minutes, two days
        // ago is 21:10–22:40 = 90 minutes, and every other day is 0.
        assertEquals(listOf(0f, 0f, 0f, 0f, 90f, 120f, 0f), (0 until perDay.entryCount).map { perDay.getEntryForIndex(it).getY() })

        // the clock is hidden and stays hidden
        history.updateClockVisibilityStatus()
        // After one call the stored flag is off. The clock becomes INVISIBLE, not GONE, so it
        // keeps its place in the layout.
        assertFalse(AppPrefs.isShowClock())
        assertEquals(View.INVISIBLE, day(history).mClockView.visibility)

        // the report asks for storage first, then is written
        history.clickExportPdf()
        // The first click only requests storage permission; nothing is written yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).lastRequestedPermission.requestedPermissions[0])
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        history.clickExportPdf()
        // ISO_8859_1 maps every byte to one character, so binary parts of the PDF cannot fail
        // decoding.
        val pdf = File(AppPrefs.exportPdfPath!!).readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-1.4"))
        // Parentheses inside a PDF string literal must be escaped with a backslash.
        assertTrue(pdf.contains("(Ann \\(+8613800000001\\)) Tj"))
        // The total is 120 + 90 = 210 minutes, shown as 3h 30min.
        assertTrue(pdf.contains("(Total online: 3h 30min) Tj"))

        main.onBackPressed()
        val again = open(main, HistoryFragment.newInstance("+8613800000001", "Ann", null, null))
        // A freshly opened screen still hides the clock, which shows the choice is read back from
        // AppPrefs.
        assertEquals(View.INVISIBLE, day(again).mClockView.visibility)
    }

    @Test
    fun sessionsRunningOnOrAcrossMidnightShowTheirPartOfEachDay() {
        val main = TestServer.launchMain()
        TestServer.addNumber("+8613800000003", "Cy")
        val history = open(main, HistoryFragment.newInstance("+8613800000003", "Cy", null, null))
        val day = day(history)
        fun nightBlocks(daysAgo: Int): List<Pair<String, String>> {
            // Maps a count of days back onto a picker position, with today as the last position.
            day.mDatePicker.setSelectedItemPosition(DateUtils.RECENT_DAYS - 1 - daysAgo)
            day.clickNightSwitcher()
            return clockBlocks(day.mClockView, "trackList").map { it.startTime to it.endTime }
        }
        // online since yesterday 20:00: it runs on until now
        assertEquals(listOf("20:00" to "24:00"), nightBlocks(1))
        // 23:00 three days ago until 01:00 the day after
        assertEquals(listOf("23:00" to "24:00"), nightBlocks(3))
        // A session that crosses midnight shows its tail on the following day, starting at 00:00.
        assertEquals(listOf("00:00" to "01:00"), nightBlocks(2))

        // the start-time picker opens with the current value in its band
        day.longClickDaySwitcher()
        // Idling the main looper lets the dialog show and its lists lay out before any positions
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = ShadowDialog.getLatestDialog()
        val band = IntArray(2).also { picker.findViewById<View>(R.id.view_selected_value_area)!!.getLocationOnScreen(it) }
        val hours = picker.findViewById<RecyclerView>(R.id.recycler_view_hour)!!
        // dayStartTime is in seconds, so dividing by 3600 gives the hour row: for example, 21600 →
        // row 6.
        val chosen = IntArray(2).also { hours.findViewHolderForAdapterPosition(AppPrefs.dayStartTime / 3600)!!.itemView.getLocationOnScreen(it) }
        // The same screen y means the current hour's row sits inside the selection band.
        assertEquals(band[1], chosen[1])
    }

    @Test
    fun comparingTwoNumbersFillsBothClockLists() {
        val main = TestServer.launchMain()
        TestServer.addNumber("+8613800000001", "Ann")
        TestServer.addNumber("+8613800000002", "Bob")
        val history = open(main, HistoryFragment.newInstance("+8613800000001", "Ann", "+8613800000002", "Bob"))
        val clock = day(history).mClockView
        // Ann's two sessions stay in the first list, and Bob's go to the second.
        assertEquals(2, clockBlocks(clock, "trackList").size)
        assertEquals(listOf("08:30" to "10:00"), clockBlocks(clock, "trackList2").map { it.startTime to it.endTime })
        assertEquals("Bob", day(history).mRightNumberTv.text.toString())
        // The chart gets one data set per number.
        assertEquals(2, track(history).mBarChart.data.getDataSetCount())
    }
}
