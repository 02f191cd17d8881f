package com.peltatec.wasttracker.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface WaNumberDao {
    @Update
    fun update(waNumber: WaNumber)

    @Insert
    fun insert(waNumber: WaNumber)

    @Query("SELECT * FROM wa_number WHERE number = :number")
    fun findByNumber(number: String): WaNumber?
}
