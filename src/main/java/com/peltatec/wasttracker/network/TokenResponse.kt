/*
 * Holds a token reply; the property status carries the JSON email value.
 */
package com.peltatec.wasttracker.network

import com.google.gson.annotations.SerializedName

data class TokenResponse(
        @SerializedName("email") val status: String?,
        @SerializedName("token") val token: String?,
        @SerializedName("reason") val reason: String?
)
