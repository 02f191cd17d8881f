/*
 * Groups five required, non-null device strings into one mutable value object.
 */
package com.peltatec.wasttracker.network.bean

data class DeviceBody(
    var version: String,
    var md5: String ,
    var android_id: String,
    var mac_address: String,
    var signature: String,
)
