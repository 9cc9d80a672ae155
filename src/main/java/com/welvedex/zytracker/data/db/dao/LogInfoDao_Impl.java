/*
 * Stores and reads tracked event records in the SQLite table tab_Log_info by means of Room's
 * statement adapters, RxJava 2 streams and plain cursors. Every write method returns a Completable
 * that does nothing until it is subscribed to; it then runs its statement inside a single database
 * transaction. getEvent and getAllEvent return Flowables that run their query again whenever
 * tab_Log_info changes, while getEventList and getCount query the database right away on the
 * calling thread. Rows are written from LogInfo objects but are read back as either LogInfo or
 * TrackerInfo, and deleting a single row takes a TrackerInfo, so both types round-trip through the
 * same columns.
 */
package com.welvedex.zytracker.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welvedex.zytracker.data.bean.LogInfo;
import com.welvedex.zytracker.data.bean.TrackerInfo;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class LogInfoDao_Impl implements LogInfoDao {
  /**
   * The single database handle shared by every adapter, statement and query below; all
   * transactions and change notifications go through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by both insert and insertList, so the INSERT statement is compiled once
   * rather than on each write.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLogInfo;

  /**
   * Typed on TrackerInfo rather than LogInfo, so the single-row delete accepts the objects that
   * getEvent and getAllEvent emit; it reads nothing from them but their _id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrackerInfo;

  /**
   * Shared by both update overloads; it rewrites every column of the row whose _id matches the
   * object's own _id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLogInfo;

  /**
   * Holds the range delete; a SharedSQLiteStatement hands out one compiled statement, which must
   * be acquired and released around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Holds the unconditional delete of every row, acquired and released the same way as the range
   * delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the statement holders; no SQL is run or compiled until one of the DAO methods is
   * first used.
   */
  public LogInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogInfo = new EntityInsertionAdapter<LogInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique key, such as an existing _id, replace
        // the old row instead of failing. nullif turns an _id of 0 into NULL, so an object still
        // holding the default key of 0 does not write the literal 0; the column's own definition
        // then decides the stored key.
        return "INSERT OR REPLACE INTO `tab_Log_info`(`id`,`trackId`,`uid`,`isLogin`,`actionType`,`eventName`,`startTime`,`durationTime`,`pageId`,`referrerId`,`netType`,`custom`,`sessionId`,`sourceEventId`,`masterId`,`trackTime`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogInfo value) {
        // Each nullable String is bound as SQL NULL when absent, because bindString does not take
        // null. The index of each bind must match the position of its column in the INSERT column
        // list above.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.trackId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.trackId);
        }
        if (value.uid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uid);
        }
        final int _tmp;
        // SQLite has no boolean type, so isLogin is stored as 1 for true and 0 for false; the read
        // paths turn any nonzero value back into true.
        _tmp = value.isLogin ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.actionType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.actionType);
        }
        if (value.eventName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.eventName);
        }
        stmt.bindLong(7, value.startTime);
        stmt.bindLong(8, value.durationTime);
        if (value.pageId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.pageId);
        }
        if (value.referrerId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.referrerId);
        }
        if (value.netType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.netType);
        }
        if (value.custom == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.custom);
        }
        if (value.sessionId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.sessionId);
        }
        if (value.sourceEventId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.sourceEventId);
        }
        if (value.masterId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.masterId);
        }
        stmt.bindLong(16, value.trackTime);
        // This value feeds the nullif(?, 0) placeholder. For example, get_id() returning 0 stores
        // NULL, while 42 stores 42 and replaces any row already keyed 42.
        stmt.bindLong(17, value.get_id());
      }
    };
    this.__deletionAdapterOfTrackerInfo = new EntityDeletionOrUpdateAdapter<TrackerInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches only on _id, so the other fields of the passed object have no effect on which
        // row is removed.
        return "DELETE FROM `tab_Log_info` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerInfo value) {
        // Only the key is bound, so a TrackerInfo whose _id matches no row deletes nothing, and no
        // error is raised.
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__updateAdapterOfLogInfo = new EntityDeletionOrUpdateAdapter<LogInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort the statement with an exception. Because
        // that exception skips setTransactionSuccessful in the calling method, the surrounding
        // transaction is rolled back.
        return "UPDATE OR ABORT `tab_Log_info` SET `id` = ?,`trackId` = ?,`uid` = ?,`isLogin` = ?,`actionType` = ?,`eventName` = ?,`startTime` = ?,`durationTime` = ?,`pageId` = ?,`referrerId` = ?,`netType` = ?,`custom` = ?,`sessionId` = ?,`sourceEventId` = ?,`masterId` = ?,`trackTime` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogInfo value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.trackId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.trackId);
        }
        if (value.uid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uid);
        }
        final int _tmp;
        _tmp = value.isLogin ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.actionType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.actionType);
        }
        if (value.eventName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.eventName);
        }
        stmt.bindLong(7, value.startTime);
        stmt.bindLong(8, value.durationTime);
        if (value.pageId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.pageId);
        }
        if (value.referrerId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.referrerId);
        }
        if (value.netType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.netType);
        }
        if (value.custom == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.custom);
        }
        if (value.sessionId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.sessionId);
        }
        if (value.sourceEventId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.sourceEventId);
        }
        if (value.masterId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.masterId);
        }
        stmt.bindLong(16, value.trackTime);
        // Placeholder 17 is the _id in the SET clause and 18 is the _id in the WHERE clause. Both
        // take the same value, so an update never moves a row to another key. An object whose _id
        // is not in the table updates no rows.
        stmt.bindLong(17, value.get_id());
        stmt.bindLong(18, value.get_id());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both bounds are inclusive. For example, start 5 and end 9 removes the rows keyed 5, 6,
        // 7, 8 and 9 where they exist, and start greater than end removes nothing.
        final String _query = "delete from tab_Log_info where _id >= ? and _id<= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of tab_Log_info is removed in one statement.
        final String _query = "delete from tab_Log_info";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final LogInfo trackerInfo) {
    // fromCallable defers the work: nothing touches the database until subscription, and each new
    // subscription inserts the row again. The callable returns null because a Completable only
    // signals completion or error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLogInfo.insert(trackerInfo);
          // The transaction commits only if this line runs before endTransaction in the finally
          // block. An exception from the insert skips it, so endTransaction rolls back and the
          // error reaches the Completable's subscriber.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertList(final List<? extends LogInfo> list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written inside one transaction, so one failing row rolls back every
          // row of the call. An empty list commits without writing anything.
          __insertionAdapterOfLogInfo.insert(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final TrackerInfo trackerInfo) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The event read from the log table is removed from that table by its key.
          __deletionAdapterOfTrackerInfo.handle(trackerInfo);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final LogInfo logInfo) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A LogInfo whose _id matches no row changes nothing, and the Completable still
          // completes normally.
          __updateAdapterOfLogInfo.handle(logInfo);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final List<? extends LogInfo> list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Every object in the list is updated in the same transaction, so an aborting constraint
          // on any one of them undoes the updates already made for the others.
          __updateAdapterOfLogInfo.handleMultiple(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final long start, final long end) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired and bound before the transaction starts. It is released in the
        // finally block only after endTransaction, so another caller cannot reuse it while this
        // delete is still running.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        _stmt.bindLong(1, start);
        _stmt.bindLong(2, end);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before the transaction and released after it, as in the range delete; there are
        // no arguments to bind.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<TrackerInfo> getEvent(int id) {
    // The id is bound once, when getEvent is called, and that bound statement is reused for every
    // later run of the query.
    final String _sql = "select * from tab_Log_info where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Passing tab_Log_info as the observed table makes Room run the callable again after each
    // committed change to that table, so subscribers receive a fresh result after inserts, updates
    // and deletes.
    return RxRoom.createFlowable(__db, false, new String[]{"tab_Log_info"}, new Callable<TrackerInfo>() {
      @Override
      public TrackerInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name once per run, so the order of columns returned by select
          // * does not matter. getColumnIndexOrThrow throws if the table lacks any of these
          // columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
          final int _cursorIndexOfReferrerId = CursorUtil.getColumnIndexOrThrow(_cursor, "referrerId");
          final int _cursorIndexOfNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "netType");
          final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfSourceEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceEventId");
          final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "masterId");
          final int _cursorIndexOfTrackTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trackTime");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final TrackerInfo _result;
          // Only the first row of the cursor is read; any further rows with the same _id would be
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final boolean _tmpIsLogin;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLogin);
            _tmpIsLogin = _tmp != 0;
            final String _tmpActionType;
            _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
            final String _tmpEventName;
            _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpDurationTime;
            _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
            final String _tmpPageId;
            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
            final String _tmpReferrerId;
            _tmpReferrerId = _cursor.getString(_cursorIndexOfReferrerId);
            final String _tmpNetType;
            _tmpNetType = _cursor.getString(_cursorIndexOfNetType);
            final String _tmpCustom;
            _tmpCustom = _cursor.getString(_cursorIndexOfCustom);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            final String _tmpSourceEventId;
            _tmpSourceEventId = _cursor.getString(_cursorIndexOfSourceEventId);
            final String _tmpMasterId;
            _tmpMasterId = _cursor.getString(_cursorIndexOfMasterId);
            final long _tmpTrackTime;
            _tmpTrackTime = _cursor.getLong(_cursorIndexOfTrackTime);
            // The constructor takes every column except id and _id, and null as its last argument,
            // so those two keys are assigned right after construction.
            _result = new TrackerInfo(_tmpTrackId,_tmpUid,_tmpIsLogin,_tmpActionType,_tmpEventName,_tmpStartTime,_tmpDurationTime,_tmpPageId,_tmpReferrerId,_tmpNetType,_tmpCustom,_tmpSessionId,_tmpSourceEventId,_tmpMasterId,_tmpTrackTime,null);
            _result.id = _cursor.getString(_cursorIndexOfId);
            _result.set_id(_cursor.getLong(_cursorIndexOfId_1));
          } else {
            // When no row has the requested _id, the callable returns null instead of a
            // TrackerInfo.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query statement must outlive every rerun of the callable, so it is released only
        // when the callable itself is finalized, not after each query.
        _statement.release();
      }
    });
  }

  @Override
  public List<LogInfo> getEventList(int pageing) {
    // Newest rows by _id come first, and at most pageing rows are returned. For example, with keys
    // 1 to 120 and pageing 50, the result holds the rows keyed 120 down to 71. A pageing of 0
    // yields an empty list.
    final String _sql = "select * from tab_Log_info order by _id desc limit ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageing);
    // This method runs on the calling thread, not inside a stream. The assertion throws if it is
    // called from within a suspending transaction on that thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
      final int _cursorIndexOfReferrerId = CursorUtil.getColumnIndexOrThrow(_cursor, "referrerId");
      final int _cursorIndexOfNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "netType");
      final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfSourceEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceEventId");
      final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "masterId");
      final int _cursorIndexOfTrackTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trackTime");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // Sized from the cursor's row count up front, so the list does not grow while rows are
      // added.
      final List<LogInfo> _result = new ArrayList<LogInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogInfo _item;
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final boolean _tmpIsLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLogin);
        _tmpIsLogin = _tmp != 0;
        final String _tmpActionType;
        _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpDurationTime;
        _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
        final String _tmpPageId;
        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
        final String _tmpReferrerId;
        _tmpReferrerId = _cursor.getString(_cursorIndexOfReferrerId);
        final String _tmpNetType;
        _tmpNetType = _cursor.getString(_cursorIndexOfNetType);
        final String _tmpCustom;
        _tmpCustom = _cursor.getString(_cursorIndexOfCustom);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final String _tmpSourceEventId;
        _tmpSourceEventId = _cursor.getString(_cursorIndexOfSourceEventId);
        final String _tmpMasterId;
        _tmpMasterId = _cursor.getString(_cursorIndexOfMasterId);
        final long _tmpTrackTime;
        _tmpTrackTime = _cursor.getLong(_cursorIndexOfTrackTime);
        // The LogInfo constructor takes the same fields as TrackerInfo's except the trailing
        // argument, and the two keys are again set after construction.
        _item = new LogInfo(_tmpTrackId,_tmpUid,_tmpIsLogin,_tmpActionType,_tmpEventName,_tmpStartTime,_tmpDurationTime,_tmpPageId,_tmpReferrerId,_tmpNetType,_tmpCustom,_tmpSessionId,_tmpSourceEventId,_tmpMasterId,_tmpTrackTime);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.set_id(_cursor.getLong(_cursorIndexOfId_1));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flowable queries, this statement is used only once, so it is released here
      // together with the cursor.
      _statement.release();
    }
  }

  @Override
  public Flowable<List<TrackerInfo>> getAllEvent() {
    // The query has no ORDER BY, so SQLite gives no guarantee about the order of the emitted list.
    final String _sql = "select * from tab_Log_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"tab_Log_info"}, new Callable<List<TrackerInfo>>() {
      @Override
      public List<TrackerInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
          final int _cursorIndexOfReferrerId = CursorUtil.getColumnIndexOrThrow(_cursor, "referrerId");
          final int _cursorIndexOfNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "netType");
          final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfSourceEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceEventId");
          final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "masterId");
          final int _cursorIndexOfTrackTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trackTime");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          // The list is rebuilt from scratch on every run, so each emission is a complete snapshot
          // of the table, or an empty list when the table has no rows.
          final List<TrackerInfo> _result = new ArrayList<TrackerInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrackerInfo _item;
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final boolean _tmpIsLogin;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLogin);
            _tmpIsLogin = _tmp != 0;
            final String _tmpActionType;
            _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
            final String _tmpEventName;
            _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpDurationTime;
            _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
            final String _tmpPageId;
            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
            final String _tmpReferrerId;
            _tmpReferrerId = _cursor.getString(_cursorIndexOfReferrerId);
            final String _tmpNetType;
            _tmpNetType = _cursor.getString(_cursorIndexOfNetType);
            final String _tmpCustom;
            _tmpCustom = _cursor.getString(_cursorIndexOfCustom);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            final String _tmpSourceEventId;
            _tmpSourceEventId = _cursor.getString(_cursorIndexOfSourceEventId);
            final String _tmpMasterId;
            _tmpMasterId = _cursor.getString(_cursorIndexOfMasterId);
            final long _tmpTrackTime;
            _tmpTrackTime = _cursor.getLong(_cursorIndexOfTrackTime);
            // As in getEvent, null is passed as the last constructor argument, and id and _id are
            // set from their own columns afterwards.
            _item = new TrackerInfo(_tmpTrackId,_tmpUid,_tmpIsLogin,_tmpActionType,_tmpEventName,_tmpStartTime,_tmpDurationTime,_tmpPageId,_tmpReferrerId,_tmpNetType,_tmpCustom,_tmpSessionId,_tmpSourceEventId,_tmpMasterId,_tmpTrackTime,null);
            _item.id = _cursor.getString(_cursorIndexOfId);
            _item.set_id(_cursor.getLong(_cursorIndexOfId_1));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getCount() {
    // COUNT(*) always yields exactly one row, and it holds 0 when the table is empty.
    final String _sql = "SELECT COUNT(*) FROM tab_Log_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // This fallback is taken only when the cursor has no first row; the count itself is read
        // from column index 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
