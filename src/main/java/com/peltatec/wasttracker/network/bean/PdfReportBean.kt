/*
 * Holds the values for one report, with every field defaulting to null, so the no-argument
 * constructor yields an empty object to assign later.
 */
package com.peltatec.wasttracker.network.bean

import com.peltatec.wasttracker.ui.histroy.IntPair

/**
 * Counts and times such as dayCount are stored as String, so arithmetic needs parsing first, and
 * detailTracks stays null until set.
 */
data class PdfReportBean(
    var nickName: String? = null ,
    var number: String? = null ,
    var latestTime: String? = null ,
    var earlyOnLineTime: String? = null ,
    var lastOnLineTime: String? = null ,
    var longestOnLineTime: String? = null ,
    var longestOnLine: String? = null,
    var longestOffline: String? = null,
    var averageOnlineTime: String? = null ,
    var totalOnlineTime: String? = null ,
    var dayCount: String? = null ,
    var startRangeTime: String? = null ,
    var endRangeTime: String? = null ,
    var detailTracks:List<IntPair>? = null
)
