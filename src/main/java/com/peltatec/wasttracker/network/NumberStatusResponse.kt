package com.peltatec.wasttracker.network

import com.google.gson.annotations.SerializedName
import com.peltatec.wasttracker.adapter.WaFriendBean

/**
 * The account's state on the server: its expiry (seconds since the epoch), its number quota and
 * the numbers it tracks.
 */
data class NumberStatusResponse(
        @SerializedName("status") val status: String?,
        @SerializedName("reason") val reason: String?,
        @SerializedName("expired_time") val expiredTime: String,
        @SerializedName("quota_count") val quotaCount: Int,
        @SerializedName("quota_used") val quotaUsed: Int,
        @SerializedName("numbers") val numbers: List<WaFriendBean>?
)
