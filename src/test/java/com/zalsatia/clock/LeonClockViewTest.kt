/*
 * Checks how LeonClockView turns time blocks into arcs and label anchors. The view is measured
 * first, because the anchors depend on the radius. The view is inflated from the day page layout,
 * so it is measured at that layout's size. A second view gets its blocks before any measure, to
 * show the anchors are filled in once a size is known. Drawing at the end is a smoke test that
 * fails only on an exception.
 */
package com.zalsatia.clock

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import com.free.freddie.group.wastatustrack.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LeonClockViewTest {

    @Test
    fun blocksGetAnglesAndLabelAnchorsAndTheDialDraws() {
        val context = RuntimeEnvironment.getApplication()
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_histroy_day, null)
        val clock = root.findViewById<LeonClockView>(R.id.clockview)!!
        // A size of 0 with UNSPECIFIED lets the view choose its own size, which must be the full
        // screen width.
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        clock.measure(spec, spec)
        val width = context.resources.displayMetrics.widthPixels
        assertEquals(width, clock.measuredWidth)
        // For example, 480 px wide at density 1 gives (480 - 100) / 2 = 190.
        val radius = (width - ScreenUtils.dpToPx(context, 100f).toInt()) / 2f

        val morning = TimeBlock("08:00", "09:30")
        val instant = TimeBlock("13:15", "13:15")
        val open = TimeBlock("23:00", "")
        clock.setTimeTrackDuration(listOf(morning, instant))
        clock.setTimeTrackDuration2(listOf(open))

        // 08:00 is 8 * 30 - 90 = 150 degrees, and 90 minutes at 0.5 degrees per minute is 45.
        assertEquals(150f, morning.startAngle, 0.001f)
        assertEquals(45f, morning.sweepAngle, 0.001f)
        // 13:15 is 13.25 * 30 - 90 = 307.5. An empty block, and one with no end time, still get a
        // 0.3-degree sweep.
        assertEquals(307.5f, instant.startAngle, 0.001f)
        assertEquals(0.3f, instant.sweepAngle, 0.001f)
        assertEquals(0.3f, open.sweepAngle, 0.001f)
        // the label sits on the rim at the block's middle angle (172 degrees, truncated)
        val mid = Math.toRadians(172.0)
        // The anchor is measured from the dial centre at (radius, radius).
        assertEquals(radius + Math.cos(mid) * radius, morning.labelX.toDouble(), 0.01)
        assertEquals(radius + Math.sin(mid) * radius, morning.labelY.toDouble(), 0.01)

        // a block past midnight sweeps on clockwise
        val late = TimeBlock("23:00", "01:00")
        clock.setTimeTrackDuration(listOf(late))
        // From 23:00 to 01:00 is 120 minutes, so the sweep is 60 degrees, not negative.
        assertEquals(60f, late.sweepAngle, 0.001f)
        // blocks set before the first measure get their anchors on the rim once measured
        val early = TimeBlock("08:00", "09:30")
        val unmeasured = LeonClockView(context)
        unmeasured.setTimeTrackDuration(listOf(early))
        unmeasured.measure(spec, spec)
        // Anchors computed at measure time equal those of the clock measured beforehand.
        assertEquals(morning.labelX, early.labelX, 0.01f)
        assertEquals(morning.labelY, early.labelY, 0.01f)

        clock.layout(0, 0, clock.measuredWidth, clock.measuredHeight)
        // Draws a full-width square bitmap.
        clock.draw(Canvas(Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)))
    }
}
