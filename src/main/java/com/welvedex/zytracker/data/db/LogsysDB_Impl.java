/*
 * Builds and opens an SQLite database of four tracking and log tables through the Room runtime,
 * and hands out one data-access object per type on demand. createOpenHelper wires a RoomOpenHelper
 * delegate at schema version 3 whose methods create, drop, open and validate the tables, and the
 * Room base class calls them as the file is created, opened or migrated. createInvalidationTracker
 * registers the same four table names so that observers hear of their changes, and clearAllTables
 * empties them in one transaction. Each DAO getter passes this instance to its DAO as the database
 * and caches the object in a volatile field.
 */
package com.welvedex.zytracker.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.welvedex.zytracker.data.db.dao.LogInfoDao;
import com.welvedex.zytracker.data.db.dao.LogInfoDao_Impl;
import com.welvedex.zytracker.data.db.dao.TrackerEventDao;
import com.welvedex.zytracker.data.db.dao.TrackerEventDao_Impl;
import com.welvedex.zytracker.data.db.dao.TrackerInfoDao;
import com.welvedex.zytracker.data.db.dao.TrackerInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete LogsysDB that fills in the open helper, the invalidation tracker, table clearing and
 * the three DAO accessors the base class declares.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogsysDB_Impl extends LogsysDB {
  // Created lazily, at most once per database instance; volatile so that a thread reading it
  // outside the lock in trackerEventDao sees a fully built object. The two fields below follow the
  // same rule for their getters.
  private volatile TrackerEventDao _trackerEventDao;

  private volatile TrackerInfoDao _trackerInfoDao;

  private volatile LogInfoDao _logInfoDao;

  // Returns the helper Room uses for every connection, which calls back into the delegate below on
  // create, open, upgrade or downgrade. RoomOpenHelper compares the hash stored in
  // room_master_table with the first string passed here and throws when they differ, so that
  // string and the one written in createAllTables must stay identical.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 3 is the schema version: RoomOpenHelper calls createAllTables for a new file
    // and runs migrations and then validateMigration when an older version is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each column here mirrors an entry in validateMigration; a column declared NOT NULL must
        // be marked notNull true there, as id and status are, or validation fails after a
        // migration. In this table uid is INTEGER, while the other three tables store it as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tab_event_tracker` (`id` TEXT NOT NULL, `trackId` TEXT, `uid` INTEGER, `utoken` TEXT, `isLogin` INTEGER, `debug` INTEGER, `actionType` TEXT, `eventName` TEXT, `startTime` INTEGER, `durationTime` INTEGER, `trackTime` INTEGER, `pageId` TEXT, `url` TEXT, `referrerId` TEXT, `referrerUrl` TEXT, `netType` TEXT, `custom` TEXT, `score` INTEGER, `status` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unique index over the primary key _id; it has no IF NOT EXISTS, so this statement
        // succeeds only where the table is new or was dropped first, which removes its index too.
        _db.execSQL("CREATE UNIQUE INDEX `index_tab_event_tracker__id` ON `tab_event_tracker` (`_id`)");
        // Here isLogin, startTime, durationTime and trackTime are NOT NULL, unlike in
        // tab_event_tracker; the column set is that of tab_debug_log_info with channel in place of
        // utoken.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tab_tracker_info` (`id` TEXT, `trackId` TEXT, `uid` TEXT, `isLogin` INTEGER NOT NULL, `actionType` TEXT, `eventName` TEXT, `startTime` INTEGER NOT NULL, `durationTime` INTEGER NOT NULL, `pageId` TEXT, `referrerId` TEXT, `netType` TEXT, `custom` TEXT, `sessionId` TEXT, `sourceEventId` TEXT, `masterId` TEXT, `trackTime` INTEGER NOT NULL, `channel` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tab_debug_log_info` (`id` TEXT, `trackId` TEXT, `uid` TEXT, `utoken` TEXT, `isLogin` INTEGER NOT NULL, `actionType` TEXT, `eventName` TEXT, `startTime` INTEGER NOT NULL, `durationTime` INTEGER NOT NULL, `pageId` TEXT, `referrerId` TEXT, `netType` TEXT, `custom` TEXT, `sessionId` TEXT, `sourceEventId` TEXT, `masterId` TEXT, `trackTime` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tab_Log_info` (`id` TEXT, `trackId` TEXT, `uid` TEXT, `isLogin` INTEGER NOT NULL, `actionType` TEXT, `eventName` TEXT, `startTime` INTEGER NOT NULL, `durationTime` INTEGER NOT NULL, `pageId` TEXT, `referrerId` TEXT, `netType` TEXT, `custom` TEXT, `sessionId` TEXT, `sourceEventId` TEXT, `masterId` TEXT, `trackTime` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Bookkeeping table read by RoomOpenHelper; the fixed row id with INSERT OR REPLACE keeps
        // a single row that is overwritten on each re-creation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a93b60bd3dc34ca8a1f62f4063b8c916')");
      }

      // Drops only the four entity tables and leaves room_master_table; its row is rewritten when
      // createAllTables runs again afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tab_event_tracker`");
        _db.execSQL("DROP TABLE IF EXISTS `tab_tracker_info`");
        _db.execSQL("DROP TABLE IF EXISTS `tab_debug_log_info`");
        _db.execSQL("DROP TABLE IF EXISTS `tab_Log_info`");
      }

      // Runs once the tables exist on a brand-new file; forwards to each registered
      // RoomDatabase.Callback in list order and does nothing when none were registered.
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
        // Stored first so the base class holds this database handle before the invalidation
        // tracker and the callbacks use it.
        mDatabase = _db;
        // Sets up change tracking on this connection for the tables listed in
        // createInvalidationTracker; user onOpen callbacks run only after this.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any full-text-search sync triggers Room keeps before migrations run; none of the
      // four tables created here is a full-text table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations: for each table it builds the expected TableInfo, compares it with
      // what TableInfo.read finds in the file, and throws IllegalStateException holding both
      // descriptions at the first mismatch, so later tables go unchecked once one fails. Any
      // change to createAllTables needs the same change here.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity equals the table's column count, 20 here. Column takes the name, declared type,
        // notNull, and primary key position, where 0 means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsTabEventTracker = new HashMap<String, TableInfo.Column>(20);
        _columnsTabEventTracker.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsTabEventTracker.put("trackId", new TableInfo.Column("trackId", "TEXT", false, 0));
        _columnsTabEventTracker.put("uid", new TableInfo.Column("uid", "INTEGER", false, 0));
        _columnsTabEventTracker.put("utoken", new TableInfo.Column("utoken", "TEXT", false, 0));
        _columnsTabEventTracker.put("isLogin", new TableInfo.Column("isLogin", "INTEGER", false, 0));
        _columnsTabEventTracker.put("debug", new TableInfo.Column("debug", "INTEGER", false, 0));
        _columnsTabEventTracker.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0));
        _columnsTabEventTracker.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0));
        _columnsTabEventTracker.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0));
        _columnsTabEventTracker.put("durationTime", new TableInfo.Column("durationTime", "INTEGER", false, 0));
        _columnsTabEventTracker.put("trackTime", new TableInfo.Column("trackTime", "INTEGER", false, 0));
        _columnsTabEventTracker.put("pageId", new TableInfo.Column("pageId", "TEXT", false, 0));
        _columnsTabEventTracker.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsTabEventTracker.put("referrerId", new TableInfo.Column("referrerId", "TEXT", false, 0));
        _columnsTabEventTracker.put("referrerUrl", new TableInfo.Column("referrerUrl", "TEXT", false, 0));
        _columnsTabEventTracker.put("netType", new TableInfo.Column("netType", "TEXT", false, 0));
        _columnsTabEventTracker.put("custom", new TableInfo.Column("custom", "TEXT", false, 0));
        _columnsTabEventTracker.put("score", new TableInfo.Column("score", "INTEGER", false, 0));
        // Apart from id and _id, status is the only notNull column of this table, matching status
        // INTEGER NOT NULL in createAllTables.
        _columnsTabEventTracker.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        // Position 1 marks _id as the first and only primary key column, matching PRIMARY KEY in
        // the CREATE statement.
        _columnsTabEventTracker.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTabEventTracker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTabEventTracker = new HashSet<TableInfo.Index>(1);
        // The single expected index: unique, on the one column _id, as created in createAllTables;
        // the other three tables expect an empty index set.
        _indicesTabEventTracker.add(new TableInfo.Index("index_tab_event_tracker__id", true, Arrays.asList("_id")));
        final TableInfo _infoTabEventTracker = new TableInfo("tab_event_tracker", _columnsTabEventTracker, _foreignKeysTabEventTracker, _indicesTabEventTracker);
        // Reads the live schema of the table from the open database, so the comparison sees what
        // the migrations actually produced.
        final TableInfo _existingTabEventTracker = TableInfo.read(_db, "tab_event_tracker");
        // Equality covers table name, columns, foreign keys and indices; for example, a migration
        // leaving status nullable reads back notNull false for it and fails here.
        if (!_infoTabEventTracker.equals(_existingTabEventTracker)) {
          throw new IllegalStateException("Migration didn't properly handle tab_event_tracker(com.welvedex.zytracker.data.bean.TrackerEvent).\n"
                  + " Expected:\n" + _infoTabEventTracker + "\n"
                  + " Found:\n" + _existingTabEventTracker);
        }
        // Expects 18 columns; unlike tab_event_tracker, isLogin, startTime, durationTime and
        // trackTime are notNull true, and id may be null.
        final HashMap<String, TableInfo.Column> _columnsTabTrackerInfo = new HashMap<String, TableInfo.Column>(18);
        _columnsTabTrackerInfo.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("trackId", new TableInfo.Column("trackId", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("isLogin", new TableInfo.Column("isLogin", "INTEGER", true, 0));
        _columnsTabTrackerInfo.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsTabTrackerInfo.put("durationTime", new TableInfo.Column("durationTime", "INTEGER", true, 0));
        _columnsTabTrackerInfo.put("pageId", new TableInfo.Column("pageId", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("referrerId", new TableInfo.Column("referrerId", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("netType", new TableInfo.Column("netType", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("custom", new TableInfo.Column("custom", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("sourceEventId", new TableInfo.Column("sourceEventId", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("masterId", new TableInfo.Column("masterId", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("trackTime", new TableInfo.Column("trackTime", "INTEGER", true, 0));
        _columnsTabTrackerInfo.put("channel", new TableInfo.Column("channel", "TEXT", false, 0));
        _columnsTabTrackerInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTabTrackerInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTabTrackerInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTabTrackerInfo = new TableInfo("tab_tracker_info", _columnsTabTrackerInfo, _foreignKeysTabTrackerInfo, _indicesTabTrackerInfo);
        final TableInfo _existingTabTrackerInfo = TableInfo.read(_db, "tab_tracker_info");
        if (!_infoTabTrackerInfo.equals(_existingTabTrackerInfo)) {
          throw new IllegalStateException("Migration didn't properly handle tab_tracker_info(com.welvedex.zytracker.data.bean.TrackerInfo).\n"
                  + " Expected:\n" + _infoTabTrackerInfo + "\n"
                  + " Found:\n" + _existingTabTrackerInfo);
        }
        // Same count of 18 columns as tab_tracker_info, with utoken in place of channel.
        final HashMap<String, TableInfo.Column> _columnsTabDebugLogInfo = new HashMap<String, TableInfo.Column>(18);
        _columnsTabDebugLogInfo.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("trackId", new TableInfo.Column("trackId", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("utoken", new TableInfo.Column("utoken", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("isLogin", new TableInfo.Column("isLogin", "INTEGER", true, 0));
        _columnsTabDebugLogInfo.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsTabDebugLogInfo.put("durationTime", new TableInfo.Column("durationTime", "INTEGER", true, 0));
        _columnsTabDebugLogInfo.put("pageId", new TableInfo.Column("pageId", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("referrerId", new TableInfo.Column("referrerId", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("netType", new TableInfo.Column("netType", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("custom", new TableInfo.Column("custom", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("sourceEventId", new TableInfo.Column("sourceEventId", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("masterId", new TableInfo.Column("masterId", "TEXT", false, 0));
        _columnsTabDebugLogInfo.put("trackTime", new TableInfo.Column("trackTime", "INTEGER", true, 0));
        _columnsTabDebugLogInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTabDebugLogInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTabDebugLogInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTabDebugLogInfo = new TableInfo("tab_debug_log_info", _columnsTabDebugLogInfo, _foreignKeysTabDebugLogInfo, _indicesTabDebugLogInfo);
        final TableInfo _existingTabDebugLogInfo = TableInfo.read(_db, "tab_debug_log_info");
        if (!_infoTabDebugLogInfo.equals(_existingTabDebugLogInfo)) {
          throw new IllegalStateException("Migration didn't properly handle tab_debug_log_info(com.welvedex.zytracker.data.bean.DebugLogInfo).\n"
                  + " Expected:\n" + _infoTabDebugLogInfo + "\n"
                  + " Found:\n" + _existingTabDebugLogInfo);
        }
        // 17 columns: the tab_tracker_info set without channel, under a name written with a
        // capital L everywhere it appears.
        final HashMap<String, TableInfo.Column> _columnsTabLogInfo = new HashMap<String, TableInfo.Column>(17);
        _columnsTabLogInfo.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsTabLogInfo.put("trackId", new TableInfo.Column("trackId", "TEXT", false, 0));
        _columnsTabLogInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsTabLogInfo.put("isLogin", new TableInfo.Column("isLogin", "INTEGER", true, 0));
        _columnsTabLogInfo.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0));
        _columnsTabLogInfo.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0));
        _columnsTabLogInfo.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsTabLogInfo.put("durationTime", new TableInfo.Column("durationTime", "INTEGER", true, 0));
        _columnsTabLogInfo.put("pageId", new TableInfo.Column("pageId", "TEXT", false, 0));
        _columnsTabLogInfo.put("referrerId", new TableInfo.Column("referrerId", "TEXT", false, 0));
        _columnsTabLogInfo.put("netType", new TableInfo.Column("netType", "TEXT", false, 0));
        _columnsTabLogInfo.put("custom", new TableInfo.Column("custom", "TEXT", false, 0));
        _columnsTabLogInfo.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0));
        _columnsTabLogInfo.put("sourceEventId", new TableInfo.Column("sourceEventId", "TEXT", false, 0));
        _columnsTabLogInfo.put("masterId", new TableInfo.Column("masterId", "TEXT", false, 0));
        _columnsTabLogInfo.put("trackTime", new TableInfo.Column("trackTime", "INTEGER", true, 0));
        _columnsTabLogInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTabLogInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTabLogInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTabLogInfo = new TableInfo("tab_Log_info", _columnsTabLogInfo, _foreignKeysTabLogInfo, _indicesTabLogInfo);
        final TableInfo _existingTabLogInfo = TableInfo.read(_db, "tab_Log_info");
        if (!_infoTabLogInfo.equals(_existingTabLogInfo)) {
          throw new IllegalStateException("Migration didn't properly handle tab_Log_info(com.welvedex.zytracker.data.bean.LogInfo).\n"
                  + " Expected:\n" + _infoTabLogInfo + "\n"
                  + " Found:\n" + _existingTabLogInfo);
        }
      }
    }, "a93b60bd3dc34ca8a1f62f4063b8c916", "c477ca8c79256d87d1921ee185403184");
    // Builds the platform helper configuration from the Room configuration's context and file name
    // and attaches the callback above, so the factory's helper routes create, open and migrate
    // events into the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried in the configuration decides which SQLite implementation backs the
    // helper returned here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists exactly the four entity tables so that writes to them notify observers registered on
  // those names; the empty maps mean no full-text shadow tables and no views mapped onto base
  // tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tab_event_tracker","tab_tracker_info","tab_debug_log_info","tab_Log_info");
  }

  // Empties all four tables but keeps their structure and room_master_table. assertNotMainThread
  // throws when called on the main thread unless main-thread queries were allowed in the
  // configuration.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction, so either every table is emptied or, if any
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tab_event_tracker`");
      _db.execSQL("DELETE FROM `tab_tracker_info`");
      _db.execSQL("DELETE FROM `tab_debug_log_info`");
      _db.execSQL("DELETE FROM `tab_Log_info`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in finally, committing only if setTransactionSuccessful was reached,
      // so the cleanup below also runs after a failure.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deletions reach the main file before
      // VACUUM; the returned cursor is closed at once since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller's outer
      // transaction is still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read is the fast path once the DAO exists, and the lock
  // on this instance stops two threads from each creating one.
  @Override
  public TrackerEventDao trackerEventDao() {
    if (_trackerEventDao != null) {
      return _trackerEventDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and getting the lock.
        if(_trackerEventDao == null) {
          _trackerEventDao = new TrackerEventDao_Impl(this);
        }
        return _trackerEventDao;
      }
    }
  }

  // Same lazy, once-only creation as trackerEventDao, locking on the same instance.
  @Override
  public TrackerInfoDao trackerInfoDao() {
    if (_trackerInfoDao != null) {
      return _trackerInfoDao;
    } else {
      synchronized(this) {
        if(_trackerInfoDao == null) {
          _trackerInfoDao = new TrackerInfoDao_Impl(this);
        }
        return _trackerInfoDao;
      }
    }
  }

  // Same pattern again; every DAO is built with this database, so all three share its connections,
  // transactions and invalidation tracker.
  @Override
  public LogInfoDao logInfoDao() {
    if (_logInfoDao != null) {
      return _logInfoDao;
    } else {
      synchronized(this) {
        if(_logInfoDao == null) {
          _logInfoDao = new LogInfoDao_Impl(this);
        }
        return _logInfoDao;
      }
    }
  }
}
