package com.peltatec.wasttracker.network

import com.google.gson.annotations.SerializedName

data class AppItemResponse(
        @SerializedName("name") val name: String?,
        @SerializedName("package") val packageName: String?,
        @SerializedName("desc") val desc: String?
)
