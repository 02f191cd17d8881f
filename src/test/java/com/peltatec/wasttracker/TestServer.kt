package com.peltatec.wasttracker

import android.os.Looper
import appserver.AppServer
import org.junit.Assert.assertTrue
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

    fun start() = server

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
