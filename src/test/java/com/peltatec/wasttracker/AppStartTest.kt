/*
 * Runs the launch path under Robolectric. The splash fills its progress bar and starts
 * MainActivity with an intent, which is reused to build the main screen. The test then checks that
 * the toolbar is the action bar, the drawer header has its expiry text, and the nav host shows
 * HomeFragment. Finally it opens the drawer, picks the about item, and checks that the drawer slid
 * shut and AboutFragment was added.
 */
package com.peltatec.wasttracker

import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.NavHostFragment
import com.free.freddie.group.wastatustrack.R
import com.google.android.material.navigation.NavigationView
import com.infideap.drawerbehavior.Advance3DDrawerLayout
import com.peltatec.wasttracker.ui.home.AboutFragment
import com.peltatec.wasttracker.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun splashOpensMainWithToolbarDrawerAndHome() {
        TestServer.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Robolectric plays animations through while it idles, moving its clock past the splash's 3 s
        val progress = splash.findViewById<ProgressBar>(R.id.splashProgress)!!
        // A full bar shows that the splash's animation ran to its end before the hand-over.
        assertEquals(100, progress.progress)
        assertTrue(progress.progressDrawable is LayerDrawable)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // Building MainActivity from the splash's own intent gives it the extras a real hand-over
        // would pass.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Idling runs posted work, such as the nav host's first fragment transaction, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(main.findViewById<Toolbar>(R.id.toolbar), main.mToolbar)
        assertNotNull(main.supportActionBar)
        val nav = main.findViewById<NavigationView>(R.id.nav_view)!!
        assertNotNull(nav.getHeaderView(0).findViewById<TextView>(R.id.expire_time_tv))
        val host = main.supportFragmentManager.fragments[0] as NavHostFragment
        assertTrue(host.childFragmentManager.fragments[0] is HomeFragment)

        val drawer = main.findViewById<Advance3DDrawerLayout>(R.id.drawer_layout)!!
        // Passing false opens the drawer without animation, so isDrawerOpen is true at once.
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        main.onNavigationItemSelected(nav.menu.findItem(R.id.nav_about))
        // Robolectric draws no frames, so the drawer's slide is stepped as drawing would step it
        repeat(40) {
            // 40 steps of 16 ms give 640 ms of simulated time, with one computeScroll per step.
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
            drawer.computeScroll()
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // The about screen is looked up in the activity's own fragment manager, where it comes
        // after the nav host.
        assertTrue(main.supportFragmentManager.fragments.last() is AboutFragment)
    }
}
