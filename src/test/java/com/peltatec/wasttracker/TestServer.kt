package com.peltatec.wasttracker

import android.os.Looper
import appserver.AppServer
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.peltatec.wasttracker.db.AppDatabase
import com.peltatec.wasttracker.network.ApiClient
import com.peltatec.wasttracker.util.GradientProvider
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import com.peltatec.wasttracker.network.bean.NumberRequest
import com.peltatec.wasttracker.ui.home.HomeFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** One server stand-in for the whole test run, on a free loopback port, with the test data file. */
object TestServer {
    val server: AppServer by lazy {
        AppServer.start(0, File("src/test/resources/server-data.json")).also {
            System.setProperty("wamonitor.server.url", it.url())
            System.setProperty("ads.ssv.url", it.url() + "ssv")
        }
    }

    fun start() = server.also { resetApp() }

    /**
     * Robolectric gives each test a new application but keeps the app's singletons; forget the ones
     * that hold the last test's preferences, database and account.
     */
    fun resetApp() {
        for ((owner, field) in listOf(AppPrefs::class.java to "prefs", AppDatabase::class.java to "instance")) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        GradientProvider.clearCache()
    }

    /** MainActivity as the splash starts it, once its home list has loaded. */
    fun launchMain(): MainActivity {
        start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { home(main).mLoadingView.visibility != View.VISIBLE }
        return main
    }

    fun home(main: MainActivity) =
        (main.supportFragmentManager.fragments[0] as NavHostFragment).childFragmentManager.fragments[0] as HomeFragment

    /** Adds a number to this device's account on the server, as the app does. */
    fun addNumber(number: String, nick: String) {
        var done = false
        ApiClient.getLazyInstance().addNumber(NumberRequest(number, "CN", nick, "")) { done = true }
        waitFor { done }
    }

    /** Runs the main looper until the condition holds (background calls post their answers to it). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
