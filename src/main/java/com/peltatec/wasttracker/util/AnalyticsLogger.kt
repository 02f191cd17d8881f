package com.peltatec.wasttracker.util

import android.util.Log

/**
 * Records usage events (screen and action names) in the log.
 */
class AnalyticsLogger private constructor() {
    fun logEvent(event: String, value: String) {
        Log.i("analytics", "$event: $value")
    }

    companion object {
        private val logger = AnalyticsLogger()

        fun getInstance() = logger
    }
}
