package com.peltatec.wasttracker.network.bean

/**
 * The update_config remote value: the newest version code on the store.
 */
data class UpdateJson(
    var version: Int
)
