package com.peltatec.wasttracker.network

import com.google.gson.annotations.SerializedName

data class AppsResponse(
        @SerializedName("data") val dataList: List<AppItemResponse>?
)
