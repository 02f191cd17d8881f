/*
 * Implements the wa_number DAO. insert and update each run inside their own transaction, using
 * statement adapters that bind the six entity fields in column order. findByNumber runs a
 * parameterised SELECT and maps the first matching row to a WaNumber, or returns null. Every
 * method asserts that it is not inside a suspending transaction before it touches the database.
 */
package com.peltatec.wasttracker.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WaNumberDao_Impl implements WaNumberDao {
    private final RoomDatabase database;
    /**
     * Compiled once in the constructor. The adapter reuses its prepared statement for each insert.
     */
    private final EntityInsertionAdapter<WaNumber> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<WaNumber> updateAdapter;

    @Override
    public void update(WaNumber waNumber) {
        // This is a blocking call, so Room rejects it when it is made from inside a coroutine
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(waNumber);
            // The transaction is only marked successful once handle returns. If handle throws,
            // endTransaction in the finally block rolls the change back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(WaNumber waNumber) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Because the statement is INSERT OR ABORT, a constraint failure such as a duplicate
            // id throws and the transaction is rolled back.
            insertionAdapter.insert(waNumber);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public WaNumber findByNumber(String number) {
        WaNumber waNumber;
        // Takes a pooled query with one argument slot. It must be released in the finally block
        // below so that it can be reused.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM wa_number WHERE number = ?", 1);
        if (number == null) {
            // In SQL, "number = NULL" is never true, so a null argument always leads to a null
            // result.
            query.bindNull(1);
        } else {
            query.bindString(1, number);
        }
        database.assertNotSuspendingTransaction();
        // false asks for no copy of the cursor, and null passes no cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Each lookup throws if SELECT * lacks the column, for example when the table predates
            // a column.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            int nickNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nick_name");
            int notificationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notification");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int trackTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "track_time");
            // Only the first row is read. number is not declared unique, so if duplicates exist
            // the method returns whichever row SQLite yields first.
            if (cursor.moveToFirst()) {
                // notification is stored as INTEGER, so any nonzero value becomes true.
                waNumber = new WaNumber(cursor.getInt(idIndex), cursor.getString(numberIndex), cursor.getString(nickNameIndex), cursor.getInt(notificationIndex) != 0, cursor.getString(statusIndex), cursor.getLong(trackTimeIndex));
            } else {
                waNumber = null;
            }
            return waNumber;
        } finally {
            // The cursor is closed before the query is released, and both happen even when mapping
            // throws.
            cursor.close();
            query.release();
        }
    }

    public WaNumberDao_Impl(RoomDatabase __db) {
        database = __db;
        insertionAdapter = new EntityInsertionAdapter<WaNumber>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next
                // AUTOINCREMENT id. For example, a new WaNumber with id 0 gets the next free id. A
                // nonzero id is inserted as given, and the insert aborts if that id already
                // exists.
                return "INSERT OR ABORT INTO `wa_number` (`id`,`number`,`nick_name`,`notification`,`status`,`track_time`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WaNumber value) {
                // The bind positions 1 to 6 follow the column order in the INSERT statement.
                statement.bindLong(1, value.getId());
                if (value.getNumber() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getNumber());
                }
                if (value.getNickName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getNickName());
                }
                // The boolean is stored as 1 or 0, which findByNumber reads back as nonzero
                // meaning true.
                statement.bindLong(4, value.isNotifi() ? 1 : 0);
                if (value.getStatus() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getStatus());
                }
                statement.bindLong(6, value.getTime());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<WaNumber>(__db) {
            @Override
            public String createQuery() {
                // The row is matched by id, and id is also rewritten to the same value. If no row
                // has that id, nothing changes and no error is raised.
                return "UPDATE OR ABORT `wa_number` SET `id` = ?,`number` = ?,`nick_name` = ?,`notification` = ?,`status` = ?,`track_time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WaNumber value) {
                statement.bindLong(1, value.getId());
                if (value.getNumber() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getNumber());
                }
                if (value.getNickName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getNickName());
                }
                statement.bindLong(4, value.isNotifi() ? 1 : 0);
                if (value.getStatus() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getStatus());
                }
                statement.bindLong(6, value.getTime());
                // Position 7 is the WHERE id, and it is bound to the same value as position 1.
                statement.bindLong(7, value.getId());
            }
        };
    }
}
