package com.peltatec.wasttracker.whatsweb

object WhatsWebMonitorTag {
    val tag: String
        get() = "WhatsWebMonitor"
}
