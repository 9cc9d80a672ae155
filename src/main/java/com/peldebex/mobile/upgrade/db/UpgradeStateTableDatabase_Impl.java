/*
 * Describes how UpgradeStateTableDatabase creates, checks and opens its SQLite file.
 * createOpenHelper wires a RoomOpenHelper delegate for schema version 1. That delegate creates the
 * table and Room's master table, checks on open that the live table has the expected columns, and
 * starts invalidation tracking. The identity hash written at creation is compared against the one
 * given here on later opens. The invalidation tracker watches the single table, which lets the
 * DAO's LiveData queries refresh. The DAO is built lazily, once per database instance.
 */
package com.peldebex.mobile.upgrade.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The database Room builds for UpgradeStateTableDatabase (what Room's compiler would write): schema
 * version 1, the one table UpgradeStateTable keyed by version.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UpgradeStateTableDatabase_Impl extends UpgradeStateTableDatabase {
  // This value is written into room_master_table when tables are created, and RoomOpenHelper
  // compares it on later opens.
  private static final String IDENTITY_HASH = "6c3f8b1e0d2a4c9e8f7b5a3d1e0c9b8a";

  // volatile, so the unlocked first read in upgradeSateDao sees a DAO fully built by another
  // thread.
  private volatile UpgradeStateTableDao _upgradeStateTableDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version that RoomOpenHelper compares with the version stored in the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UpgradeStateTable` (`version` TEXT NOT NULL, `check_state` INTEGER, `download_state` INTEGER, PRIMARY KEY(`version`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row, even if the tables are
        // created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the app table is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `UpgradeStateTable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored, and tracking is set up before the registered callbacks run,
        // so work they trigger finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema: version is TEXT, NOT NULL and at primary-key position 1. Both states
        // are nullable INTEGER columns with no default value.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        _columns.put("version", new TableInfo.Column("version", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("check_state", new TableInfo.Column("check_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("download_state", new TableInfo.Column("download_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("UpgradeStateTable", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "UpgradeStateTable");
        // Any difference, such as a missing column or a changed type, fails the open with both
        // table descriptions in the message.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "UpgradeStateTable(com.peldebex.mobile.upgrade.db.UpgradeStateTable).\n"
              + " Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration opens the file named configuration.name with the callback
    // above.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are tracked, only UpgradeStateTable.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "UpgradeStateTable");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread, because the delete, checkpoint and vacuum all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UpgradeStateTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The write-ahead log is checkpointed and the file is then vacuumed so the delete also
      // shrinks it. VACUUM cannot run inside a transaction, which is why the check comes before
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UpgradeStateTableDao upgradeSateDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. The second check
    // under the lock stops two threads from each building a DAO.
    if (_upgradeStateTableDao != null) {
      return _upgradeStateTableDao;
    }
    synchronized (this) {
      if (_upgradeStateTableDao == null) {
        _upgradeStateTableDao = new UpgradeStateTableDao_Impl(this);
      }
      return _upgradeStateTableDao;
    }
  }
}
