/*
 * Implements the app's Room database on top of SQLite. The open helper creates the single
 * wa_number table and Room's master table on first run, and checks on every open that the stored
 * table still matches the expected columns. It also forwards create, open and
 * destructive-migration events to any registered callbacks. The invalidation tracker watches
 * wa_number so observers are told of writes. The one DAO is built lazily on first request and
 * shared across threads after that.
 */
package com.peltatec.wasttracker.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the unlocked null check in getWaNumberDao only sees a DAO that another
     * thread has fully constructed.
     */
    private volatile WaNumberDao waNumberDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views, so wa_number, passed
        // below, is the only table tracked.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "wa_number");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(2) carries schema version 2. RoomOpenHelper compares the identity hash stored
        // in room_master_table against the two hash strings passed at the end of this call to
        // decide whether the file on disk already has this schema or needs migrating.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS makes a repeated create harmless. Declaring id AUTOINCREMENT means
                // that ids are never reused after rows are deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `wa_number` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `nick_name` TEXT, `notification` INTEGER NOT NULL, `status` TEXT, `track_time` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one master row. The stored hash must equal the
                // identity hash passed to RoomOpenHelper, or the next open treats the schema as
                // changed.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e782e23b50f7c1804eb52979eb74ddb7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Dropping the table discards every stored row, so each registered callback is
                // told through onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `wa_number`");
                // mCallbacks is null when no callbacks were registered, so each dispatch loop is
                // skipped in that case.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored before the tracker is initialised and before the
                // callbacks run, so anything they trigger can use this database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(6);
                // The arguments are name, type, not-null, primary-key position, default value and
                // creation source. Only id has position 1. nick_name and status are nullable,
                // which matches the CREATE statement above.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
                hashMap.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, 1));
                hashMap.put("notification", new TableInfo.Column("notification", "INTEGER", true, 0, null, 1));
                hashMap.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                hashMap.put("track_time", new TableInfo.Column("track_time", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo expected = new TableInfo("wa_number", hashMap, hashSet, hashSet2);
                TableInfo existing = TableInfo.read(db, "wa_number");
                // For example, if an older file lacks track_time, TableInfo.read returns five
                // columns and equals fails. Opening then fails with the message below, which lists
                // both shapes.
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "wa_number(com.peltatec.wasttracker.db.WaNumber).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "e782e23b50f7c1804eb52979eb74ddb7", "acc47fd1e44eb46f6bdbb2fe530fa509")).build());
    }

    @Override
    public WaNumberDao getWaNumberDao() {
        WaNumberDao waNumberDao;
        // This fast path takes no lock once the DAO exists.
        if (this.waNumberDao != null) {
            return this.waNumberDao;
        }
        synchronized (this) {
            // The check is repeated under the lock because two threads may both have passed the
            // first check. Without it a second DAO would be built.
            if (this.waNumberDao == null) {
                this.waNumberDao = new WaNumberDao_Impl(this);
            }
            waNumberDao = this.waNumberDao;
        }
        return waNumberDao;
    }
}
