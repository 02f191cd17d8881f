/*
 * Holds a subscribe reply: status, reason and expiry time, each nullable and kept as text.
 */
package com.peltatec.wasttracker.network

import com.google.gson.annotations.SerializedName

data class SubscribeResponse(
        @SerializedName("status") val status: String?,
        @SerializedName("reason") val reason: String?,
        @SerializedName("expired_time") val expiredTime: String?
)
