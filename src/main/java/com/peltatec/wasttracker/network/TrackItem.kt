/*
 * Holds one status entry for a date; entries order by date, earliest first.
 */
package com.peltatec.wasttracker.network

import com.google.gson.annotations.SerializedName

data class TrackItem(
        @SerializedName("date") val date: Int,
        @SerializedName("status") val status: String?
) : Comparable<TrackItem> {

    override fun compareTo(other: TrackItem): Int {
        return when {
            date == other.date -> 0
            // Only the sign matters to sorting, so returning ±1000 instead of ±1 changes no order.
            date > other.date -> 1000
            else -> -1000
        }
    }
}
