/*
 * Exercises the pattern lock screen under Robolectric in two flows: setting a new pattern from the
 * drawer, and verifying a stored one when MainActivity returns to the foreground. Each test lets
 * MainActivity start the lock for a result, then builds that recorded intent into a live
 * PatternLockActivity. draw feeds touch strokes to the PatternLockView, and the tips text is read
 * after each stroke to follow the screen's state. The set flow ends by checking the preferences
 * and the password file. The verify flow moves MainActivity through lifecycle passes and backdates
 * its unlock time to show when the lock comes back.
 */
package com.peltatec.wasttracker

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.andrognito.patternlockview.PatternLockView
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.util.WaMonitorStorage
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Both tests go through TestServer first, which drops the cached preference and database
 * singletons, so a pattern stored by one test does not carry into the next.
 */
@RunWith(RobolectricTestRunner::class)
class PatternLockActivityTest {
    /** Draws through the dots (row * 3 + column) of the 3x3 grid with a finger. */
    private fun draw(view: PatternLockView, vararg dots: Int) {
        // Padding is removed before the width is split into three columns: a 300 px wide view with
        // 15 px padding on each side gives 90 px cells.
        val cellW = (view.width - view.paddingLeft - view.paddingRight) / 3f
        val cellH = (view.height - view.paddingTop - view.paddingBottom) / 3f
        val time = SystemClock.uptimeMillis()
        dots.forEachIndexed { i, dot ->
            val x = view.paddingLeft + (dot % 3 + 0.5f) * cellW
            val y = view.paddingTop + (dot / 3 + 0.5f) * cellH
            // Only the first dot is a finger-down and the rest are moves, so the view reads the
            // dots as one continuous stroke.
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // All events share the same down time and step 10 ms apart, which keeps them in one
            // gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, x, y, 0))
            // The lift 5 ms after the last move ends the pattern so the screen acts on it; with no
            // dots at all, nothing is sent.
            if (i == dots.size - 1) view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0))
        }
    }

    private fun lockStartedBy(main: MainActivity): PatternLockActivity {
        // The activity start may be posted, so the main looper is drained before the recorded
        // request is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Reading the next started activity consumes the request; if none was made, the following
        // line fails on a null result.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(PatternLockActivity::class.java.name, started.intent.component!!.className)
        // Building from the same intent keeps the extras the screen reads, and setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(PatternLockActivity::class.java, started.intent).setup().get()
    }

    /**
     * The tips line is the prompt the tests read to tell which step the screen is on.
     */
    private fun tips(lock: PatternLockActivity) = lock.findViewById<TextView>(R.id.pwd_tips)!!.text.toString()

    @Test
    fun patternIsSetTwiceAlikeWithTheMismatchRuleAndTheSwitch() {
        val main = TestServer.launchMain()
        main.onNavigationItemSelected(main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)!!.menu.findItem(R.id.nav_pattern_lock))
        val lock = lockStartedBy(main)
        // No pattern is stored after the reset, so the screen opens in set mode.
        assertEquals(PatternLockActivity.MODE_SET, lock.mode)

        // Each toggle flips the stored on/off flag at once, without any pattern being drawn.
        lock.mSwitchButton.toggle(false)
        assertTrue(AppPrefs.isOpenPatternLock())
        lock.mSwitchButton.toggle(false)
        assertFalse(AppPrefs.isOpenPatternLock())

        // The top row is taken as the first entry, and the screen asks for it again.
        draw(lock.mPatternLockView, 0, 1, 2)
        assertEquals(lock.getString(R.string.input_pattern_lock_again), tips(lock))
        // A different second stroke is rejected with the mismatch prompt, and the first entry is
        // kept.
        draw(lock.mPatternLockView, 3, 4, 5)
        assertEquals(lock.getString(R.string.two_pwd_different), tips(lock))
        // Two more mismatching strokes bring the count to three.
        draw(lock.mPatternLockView, 3, 4, 5)
        draw(lock.mPatternLockView, 3, 4, 5)
        // the third mismatch starts over
        assertEquals(lock.getString(R.string.pattern_set_lock), tips(lock))
        // The bottom row drawn twice matches, so it is saved.
        draw(lock.mPatternLockView, 6, 7, 8)
        draw(lock.mPatternLockView, 6, 7, 8)
        assertEquals(lock.getString(R.string.pattern_set_ok), tips(lock))
        // The stored pattern is the drawn dot indices joined as digits, here 6, 7, 8.
        assertEquals("678", AppPrefs.patternLockPwd)
        // The file is not yet written when the stroke returns, so the test polls until it exists.
        TestServer.waitFor { WaMonitorStorage.pwdFile!!.exists() }
        assertEquals("678", WaMonitorStorage.pwdFile!!.readText())
    }

    @Test
    fun lockIsVerifiedOnReturnAfter90SecondsAndBackOffersToLeave() {
        TestServer.start()
        // The stored top-row pattern and the enabled flag make MainActivity ask for the lock as
        // soon as it starts.
        AppPrefs.setPatternLockPwd("012")
        AppPrefs.setOpenPatternLock(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        var lock = lockStartedBy(main)
        assertEquals(PatternLockActivity.MODE_VERIFY, lock.mode)

        // A wrong stroke only changes the prompt; the screen stays open.
        draw(lock.mPatternLockView, 3, 4, 5)
        assertEquals(lock.getString(R.string.pwd_wrong), tips(lock))
        draw(lock.mPatternLockView, 0, 1, 2)
        // The correct stroke finishes the lock with RESULT_OK.
        assertTrue(lock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
        // the unlock's result arrives after onStart, as on current Android: no lock again
        controller.pause().stop().restart().start()
        // The result is delivered only after the restart and start, which is the order the app
        // must handle without locking again.
        shadowOf(main).receiveResult(lock.intent, Activity.RESULT_OK, null)
        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(main).nextStartedActivityForResult)

        // back within 90 s: no lock; later, the lock again
        controller.pause().stop().restart().start().resume()
        // The unlock just recorded is within 90 s, so this return starts nothing.
        assertNull(shadowOf(main).nextStartedActivityForResult)
        // lastUnlockTime is private and is set by reflection to 91 s ago, one second past the
        // window.
        MainActivity::class.java.getDeclaredField("lastUnlockTime").apply { isAccessible = true }.setLong(main, System.currentTimeMillis() - 91_000)
        controller.pause().stop().restart().start().resume()
        // Past the window, the next return starts the lock again.
        lock = lockStartedBy(main)

        // Back on the lock does not simply close it; it leads to the exit confirmation dialog.
        lock.onBackPressed()
        // The dialog may be shown from a posted task, so the test waits for it.
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(main.getString(R.string.exit_app_message),
            ShadowDialog.getLatestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message)!!.text.toString())
    }
}
