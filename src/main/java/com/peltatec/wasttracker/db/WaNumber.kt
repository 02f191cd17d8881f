package com.peltatec.wasttracker.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A tracked number as the app keeps it on the device.
 */
@Entity(tableName = "wa_number")
data class WaNumber(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var number: String,
    @ColumnInfo(name = "nick_name") var nickName: String?,
    @ColumnInfo(name = "notification") var isNotifi: Boolean,
    var status: String?,
    @ColumnInfo(name = "track_time") var time: Long
)
