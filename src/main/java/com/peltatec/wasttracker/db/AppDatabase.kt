package com.peltatec.wasttracker.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [WaNumber::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getWaNumberDao(): WaNumberDao

    override fun clearAllTables() {
        runInTransaction { openHelper.writableDatabase.execSQL("DELETE FROM `wa_number`") }
    }

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "wa_monitor.db")
                .build().also { instance = it }
        }
    }
}
