package com.peltatec.wasttracker.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [WaNumber::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getWaNumberDao(): WaNumberDao

    override fun clearAllTables() {
        runInTransaction { openHelper.writableDatabase.execSQL("DELETE FROM `wa_number`") }
    }
}
