/*
 * Checks the Room DAO for WaNumber on an in-memory database: two numbers are inserted, one is
 * found by number and updated, and the rows are read back.
 */
package com.peltatec.wasttracker.db

import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun numbersAreInsertedFoundAndUpdatedThroughTheGeneratedDao() {
        // Main-thread queries are allowed because the test calls the DAO on its own thread, which
        // Room otherwise rejects; the in-memory database is dropped at close.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.getWaNumberDao()
        // Both inserts pass id 0, and the test expects the rows to get ids 1 and 2 in insert
        // order.
        dao.insert(WaNumber(0, "+8613800000001", "Ann", true, "online", 1000L))
        dao.insert(WaNumber(0, "+8613800000002", null, false, null, 2000L))

        val bob = dao.findByNumber("+8613800000002")!!
        assertEquals(2, bob.id)
        bob.nickName = "Bob"
        bob.isNotifi = true
        dao.update(bob)

        // WaNumber is compared as a whole, so the update must keep the unchanged fields and change
        // only the nickname and flag.
        assertEquals(WaNumber(2, "+8613800000002", "Bob", true, null, 2000L), dao.findByNumber("+8613800000002"))
        assertEquals("Ann", dao.findByNumber("+8613800000001")!!.nickName)
        // A number that was never stored gives null, not an exception.
        assertNull(dao.findByNumber("+1"))
        db.close()
    }
}
