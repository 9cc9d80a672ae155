/*
 * Stores and reads tracker events in the SQLite table tab_event_tracker through Room, turning each
 * TrackerEvent into a row of twenty bound columns and each row back into a TrackerEvent. Every
 * write returns an RxJava Completable that does nothing until subscribed and then runs in its own
 * transaction on the shared RoomDatabase. getEvent and getAllEvent return Flowables that query on
 * subscribe and again whenever the table changes. Both getEventList overloads and getCount query
 * at once on the calling thread. The adapters and shared statements are built once in the
 * constructor and reused by every call, so each acquired statement must be released after use.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welvedex.zytracker.data.bean.TrackerEvent;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields are declared with raw types, so calls that pass a TrackerEvent or a List
 * through them would otherwise raise unchecked warnings.
 */
@SuppressWarnings("unchecked")
public final class TrackerEventDao_Impl implements TrackerEventDao {
  /**
   * Every adapter, shared statement and query in this class compiles against this database, and
   * every transaction here begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement; insert and insertList both pass through it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTrackerEvent;

  /**
   * Deletes by the _id key alone; only delete(TrackerEvent) uses it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrackerEvent;

  /**
   * Rewrites every column of the row whose _id matches; both update overloads use it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTrackerEvent;

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands it out through acquire; every user
   * must give it back with release, or later callers compile a new copy.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared by updateStatus; its two placeholders are bound in a fixed order (new status first,
   * filter second).
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Only builds the statement holders; no SQL is compiled or run until a DAO method is called.
   */
  public TrackerEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackerEvent = new EntityInsertionAdapter<TrackerEvent>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind indexes 1 to 20 used in bind below. nullif(?, 0) turns an
        // _id of 0 into NULL, so the database assigns the key; any other _id targets that key, and
        // OR REPLACE overwrites an existing row that has it instead of failing.
        return "INSERT OR REPLACE INTO `tab_event_tracker`(`id`,`trackId`,`uid`,`utoken`,`isLogin`,`debug`,`actionType`,`eventName`,`startTime`,`durationTime`,`trackTime`,`pageId`,`url`,`referrerId`,`referrerUrl`,`netType`,`custom`,`score`,`status`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerEvent value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTrackId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrackId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUid());
        }
        if (value.getUtoken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUtoken());
        }
        // Booleans have no SQLite type, so isLogin is stored as 1 for true and 0 for false, and a
        // null Boolean stays NULL. Example: Boolean.TRUE binds 1.
        final Integer _tmp;
        if (value.isLogin() == null) {
          _tmp = null;
        } else {
          _tmp = value.isLogin() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        // The debug flag uses the same 1/0/NULL mapping as isLogin.
        if (value.getDebug() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDebug() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getActionType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActionType());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEventName());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStartTime());
        }
        if (value.getDurationTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDurationTime());
        }
        if (value.getTrackTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getTrackTime());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPageId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUrl());
        }
        if (value.getReferrerId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getReferrerId());
        }
        if (value.getReferrerUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getReferrerUrl());
        }
        if (value.getNetType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNetType());
        }
        if (value.getCustom() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCustom());
        }
        if (value.getScore() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getScore());
        }
        // status and _id come from primitive getters, so they are bound directly with no null
        // branch; an unset _id is 0, which nullif in the SQL turns into NULL.
        stmt.bindLong(19, value.getStatus());
        stmt.bindLong(20, value.get_id());
      }
    };
    // Delete matches on _id only, so the other fields of the passed event do not need to agree
    // with the stored row.
    this.__deletionAdapterOfTrackerEvent = new EntityDeletionOrUpdateAdapter<TrackerEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tab_event_tracker` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerEvent value) {
        // The single placeholder is the _id of the event; an _id with no matching row deletes
        // nothing and raises no error.
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__updateAdapterOfTrackerEvent = new EntityDeletionOrUpdateAdapter<TrackerEvent>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, which ends the surrounding transaction
        // without commit. Twenty SET values are followed by a twenty-first placeholder for the
        // WHERE clause, so the bind indexes must stay in this order.
        return "UPDATE OR ABORT `tab_event_tracker` SET `id` = ?,`trackId` = ?,`uid` = ?,`utoken` = ?,`isLogin` = ?,`debug` = ?,`actionType` = ?,`eventName` = ?,`startTime` = ?,`durationTime` = ?,`trackTime` = ?,`pageId` = ?,`url` = ?,`referrerId` = ?,`referrerUrl` = ?,`netType` = ?,`custom` = ?,`score` = ?,`status` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerEvent value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTrackId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrackId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUid());
        }
        if (value.getUtoken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUtoken());
        }
        final Integer _tmp;
        if (value.isLogin() == null) {
          _tmp = null;
        } else {
          _tmp = value.isLogin() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        if (value.getDebug() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDebug() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getActionType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActionType());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEventName());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStartTime());
        }
        if (value.getDurationTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDurationTime());
        }
        if (value.getTrackTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getTrackTime());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPageId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUrl());
        }
        if (value.getReferrerId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getReferrerId());
        }
        if (value.getReferrerUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getReferrerUrl());
        }
        if (value.getNetType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNetType());
        }
        if (value.getCustom() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCustom());
        }
        if (value.getScore() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getScore());
        }
        stmt.bindLong(19, value.getStatus());
        // _id is bound twice: index 20 sets the column and index 21 selects the row. Because both
        // come from the same getter, the key of the row never changes; an _id with no stored row
        // updates nothing.
        stmt.bindLong(20, value.get_id());
        stmt.bindLong(21, value.get_id());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose status equals the bound value, however many there are.
        final String _query = "delete from tab_event_tracker where status=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from tab_event_tracker";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new status and the second the status to match, e.g. binding
        // 1 then 0 moves every status-0 row to status 1.
        final String _query = "update tab_event_tracker set status = ? where status=?";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final TrackerEvent trackerEvent) {
    // fromCallable defers the work until subscription and repeats it on each new subscription; an
    // exception from the callable reaches the subscriber's onError. The thread is whichever one
    // the subscriber chose.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // setTransactionSuccessful is reached only if the insert did not throw; endTransaction in
        // finally then commits, or rolls back after a failure.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrackerEvent.insert(trackerEvent);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertList(final List<TrackerEvent> list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrackerEvent.insert(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final TrackerEvent trackerEvent) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, which is discarded here, so deleting a row
          // that is absent completes normally.
          __deletionAdapterOfTrackerEvent.handle(trackerEvent);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final TrackerEvent trackerEvent) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of updated rows is discarded, so an event whose _id is not stored completes
          // without error.
          __updateAdapterOfTrackerEvent.handle(trackerEvent);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final List<TrackerEvent> list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the update once per element inside this single transaction, so one
          // failure rolls back the whole batch.
          __updateAdapterOfTrackerEvent.handleMultiple(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final int status) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired and bound before the transaction starts; release sits in
        // finally after endTransaction so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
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
  public Completable updateStatus(final int whereStats, final int toStatus) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        // toStatus must go to index 1 and whereStats to index 2 to match the SET and WHERE order
        // of the shared SQL; swapping them would update the wrong rows.
        _stmt.bindLong(_argIndex, toStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, whereStats);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateStatus.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<TrackerEvent> getEvent(final int id) {
    final String _sql = "select * from tab_event_tracker where _id=?";
    // The query object comes from Room's pool sized for one argument and is bound once here,
    // because the Flowable reruns this same bound query on every table change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // createFlowable runs the callable on subscribe and again each time tab_event_tracker is
    // invalidated by a write; false means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"tab_event_tracker"}, new Callable<TrackerEvent>() {
      @Override
      public TrackerEvent call() throws Exception {
        // The last argument false asks for no cancellation signal; the cursor is closed in finally
        // on every run, including when mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indexes are looked up by column name once per run; getColumnIndexOrThrow fails if the
          // table lacks one of these columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUtoken = CursorUtil.getColumnIndexOrThrow(_cursor, "utoken");
          final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
          final int _cursorIndexOfDebug = CursorUtil.getColumnIndexOrThrow(_cursor, "debug");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
          final int _cursorIndexOfTrackTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trackTime");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfReferrerId = CursorUtil.getColumnIndexOrThrow(_cursor, "referrerId");
          final int _cursorIndexOfReferrerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "referrerUrl");
          final int _cursorIndexOfNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "netType");
          final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          // Only the first row is read, since _id selects at most one. When there is none the
          // callable returns null, and an RxJava Flowable cannot emit null, so subscribers see no
          // item for that run.
          final TrackerEvent _result;
          if(_cursor.moveToFirst()) {
            _result = new TrackerEvent();
            final String _tmpId;
            // getString yields null for a NULL column, so string fields need no isNull check;
            // numeric boxed fields do, so that NULL is not read as a number.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            _result.setTrackId(_tmpTrackId);
            final Long _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final String _tmpUtoken;
            _tmpUtoken = _cursor.getString(_cursorIndexOfUtoken);
            _result.setUtoken(_tmpUtoken);
            final Boolean _tmpIsLogin;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsLogin)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
            }
            // Any nonzero stored value maps to true, e.g. 2 becomes true and 0 false; NULL stays
            // null.
            _tmpIsLogin = _tmp == null ? null : _tmp != 0;
            _result.setLogin(_tmpIsLogin);
            final Boolean _tmpDebug;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDebug)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfDebug);
            }
            _tmpDebug = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setDebug(_tmpDebug);
            final String _tmpActionType;
            _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
            _result.setActionType(_tmpActionType);
            final String _tmpEventName;
            _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            _result.setEventName(_tmpEventName);
            final Long _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _result.setStartTime(_tmpStartTime);
            final Long _tmpDurationTime;
            if (_cursor.isNull(_cursorIndexOfDurationTime)) {
              _tmpDurationTime = null;
            } else {
              _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
            }
            _result.setDurationTime(_tmpDurationTime);
            final Long _tmpTrackTime;
            if (_cursor.isNull(_cursorIndexOfTrackTime)) {
              _tmpTrackTime = null;
            } else {
              _tmpTrackTime = _cursor.getLong(_cursorIndexOfTrackTime);
            }
            _result.setTrackTime(_tmpTrackTime);
            final String _tmpPageId;
            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
            _result.setPageId(_tmpPageId);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpReferrerId;
            _tmpReferrerId = _cursor.getString(_cursorIndexOfReferrerId);
            _result.setReferrerId(_tmpReferrerId);
            final String _tmpReferrerUrl;
            _tmpReferrerUrl = _cursor.getString(_cursorIndexOfReferrerUrl);
            _result.setReferrerUrl(_tmpReferrerUrl);
            final String _tmpNetType;
            _tmpNetType = _cursor.getString(_cursorIndexOfNetType);
            _result.setNetType(_tmpNetType);
            final String _tmpCustom;
            _tmpCustom = _cursor.getString(_cursorIndexOfCustom);
            _result.setCustom(_tmpCustom);
            final Integer _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            }
            _result.setScore(_tmpScore);
            final int _tmpStatus;
            // status and _id are read without an isNull check because the entity holds them as
            // primitives.
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final long _tmp_id;
            _tmp_id = _cursor.getLong(_cursorIndexOf_id);
            _result.set_id(_tmp_id);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query can be released only when this callable object is garbage-collected,
        // because the Flowable may rerun the query for as long as it lives.
        _statement.release();
      }
    });
  }

  @Override
  public List<TrackerEvent> getEventList(final int status, final int limit) {
    final String _sql = "select * from tab_event_tracker where status=? order by _id desc limit ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // Room's check against running this blocking query while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUtoken = CursorUtil.getColumnIndexOrThrow(_cursor, "utoken");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
      final int _cursorIndexOfDebug = CursorUtil.getColumnIndexOrThrow(_cursor, "debug");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      final int _cursorIndexOfTrackTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trackTime");
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfReferrerId = CursorUtil.getColumnIndexOrThrow(_cursor, "referrerId");
      final int _cursorIndexOfReferrerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "referrerUrl");
      final int _cursorIndexOfNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "netType");
      final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // The list is presized from the row count; the cursor starts before the first row, so
      // moveToNext visits each row once. No match gives an empty list, never null.
      final List<TrackerEvent> _result = new ArrayList<TrackerEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackerEvent _item;
        _item = new TrackerEvent();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final Long _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpUtoken;
        _tmpUtoken = _cursor.getString(_cursorIndexOfUtoken);
        _item.setUtoken(_tmpUtoken);
        final Boolean _tmpIsLogin;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsLogin)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
        }
        _tmpIsLogin = _tmp == null ? null : _tmp != 0;
        _item.setLogin(_tmpIsLogin);
        final Boolean _tmpDebug;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDebug)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDebug);
        }
        _tmpDebug = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setDebug(_tmpDebug);
        final String _tmpActionType;
        _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
        _item.setActionType(_tmpActionType);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        _item.setEventName(_tmpEventName);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpDurationTime;
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _tmpDurationTime = null;
        } else {
          _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
        }
        _item.setDurationTime(_tmpDurationTime);
        final Long _tmpTrackTime;
        if (_cursor.isNull(_cursorIndexOfTrackTime)) {
          _tmpTrackTime = null;
        } else {
          _tmpTrackTime = _cursor.getLong(_cursorIndexOfTrackTime);
        }
        _item.setTrackTime(_tmpTrackTime);
        final String _tmpPageId;
        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
        _item.setPageId(_tmpPageId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpReferrerId;
        _tmpReferrerId = _cursor.getString(_cursorIndexOfReferrerId);
        _item.setReferrerId(_tmpReferrerId);
        final String _tmpReferrerUrl;
        _tmpReferrerUrl = _cursor.getString(_cursorIndexOfReferrerUrl);
        _item.setReferrerUrl(_tmpReferrerUrl);
        final String _tmpNetType;
        _tmpNetType = _cursor.getString(_cursorIndexOfNetType);
        _item.setNetType(_tmpNetType);
        final String _tmpCustom;
        _tmpCustom = _cursor.getString(_cursorIndexOfCustom);
        _item.setCustom(_tmpCustom);
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        _item.setScore(_tmpScore);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOf_id);
        _item.set_id(_tmp_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrackerEvent> getEventList(final Integer[] status, final int limit) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from tab_event_tracker where status in (");
    // A null array fails here. An empty array produces "in ()", which SQLite treats as matching no
    // row, so the result is an empty list.
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by _id desc limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // One argument per status element plus one for the limit; the pooled query must be acquired
    // with exactly this count.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : status) {
      // A null element is bound as NULL; status IN (NULL) is never true in SQL, so that element
      // matches nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The limit always takes the index after the last status placeholder, whatever the array
    // length.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUtoken = CursorUtil.getColumnIndexOrThrow(_cursor, "utoken");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
      final int _cursorIndexOfDebug = CursorUtil.getColumnIndexOrThrow(_cursor, "debug");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      final int _cursorIndexOfTrackTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trackTime");
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfReferrerId = CursorUtil.getColumnIndexOrThrow(_cursor, "referrerId");
      final int _cursorIndexOfReferrerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "referrerUrl");
      final int _cursorIndexOfNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "netType");
      final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final List<TrackerEvent> _result = new ArrayList<TrackerEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackerEvent _item_1;
        _item_1 = new TrackerEvent();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        _item_1.setTrackId(_tmpTrackId);
        final Long _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        }
        _item_1.setUid(_tmpUid);
        final String _tmpUtoken;
        _tmpUtoken = _cursor.getString(_cursorIndexOfUtoken);
        _item_1.setUtoken(_tmpUtoken);
        final Boolean _tmpIsLogin;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsLogin)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
        }
        _tmpIsLogin = _tmp == null ? null : _tmp != 0;
        _item_1.setLogin(_tmpIsLogin);
        final Boolean _tmpDebug;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDebug)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDebug);
        }
        _tmpDebug = _tmp_1 == null ? null : _tmp_1 != 0;
        _item_1.setDebug(_tmpDebug);
        final String _tmpActionType;
        _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
        _item_1.setActionType(_tmpActionType);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        _item_1.setEventName(_tmpEventName);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item_1.setStartTime(_tmpStartTime);
        final Long _tmpDurationTime;
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _tmpDurationTime = null;
        } else {
          _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
        }
        _item_1.setDurationTime(_tmpDurationTime);
        final Long _tmpTrackTime;
        if (_cursor.isNull(_cursorIndexOfTrackTime)) {
          _tmpTrackTime = null;
        } else {
          _tmpTrackTime = _cursor.getLong(_cursorIndexOfTrackTime);
        }
        _item_1.setTrackTime(_tmpTrackTime);
        final String _tmpPageId;
        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
        _item_1.setPageId(_tmpPageId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item_1.setUrl(_tmpUrl);
        final String _tmpReferrerId;
        _tmpReferrerId = _cursor.getString(_cursorIndexOfReferrerId);
        _item_1.setReferrerId(_tmpReferrerId);
        final String _tmpReferrerUrl;
        _tmpReferrerUrl = _cursor.getString(_cursorIndexOfReferrerUrl);
        _item_1.setReferrerUrl(_tmpReferrerUrl);
        final String _tmpNetType;
        _tmpNetType = _cursor.getString(_cursorIndexOfNetType);
        _item_1.setNetType(_tmpNetType);
        final String _tmpCustom;
        _tmpCustom = _cursor.getString(_cursorIndexOfCustom);
        _item_1.setCustom(_tmpCustom);
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        _item_1.setScore(_tmpScore);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.setStatus(_tmpStatus);
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOf_id);
        _item_1.set_id(_tmp_id);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<TrackerEvent>> getAllEvent() {
    final String _sql = "select * from tab_event_tracker";
    // No arguments are bound; the query is acquired once and reused for every rerun of the
    // Flowable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"tab_event_tracker"}, new Callable<List<TrackerEvent>>() {
      @Override
      public List<TrackerEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUtoken = CursorUtil.getColumnIndexOrThrow(_cursor, "utoken");
          final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
          final int _cursorIndexOfDebug = CursorUtil.getColumnIndexOrThrow(_cursor, "debug");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
          final int _cursorIndexOfTrackTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trackTime");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfReferrerId = CursorUtil.getColumnIndexOrThrow(_cursor, "referrerId");
          final int _cursorIndexOfReferrerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "referrerUrl");
          final int _cursorIndexOfNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "netType");
          final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final List<TrackerEvent> _result = new ArrayList<TrackerEvent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrackerEvent _item;
            _item = new TrackerEvent();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            _item.setTrackId(_tmpTrackId);
            final Long _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpUtoken;
            _tmpUtoken = _cursor.getString(_cursorIndexOfUtoken);
            _item.setUtoken(_tmpUtoken);
            final Boolean _tmpIsLogin;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsLogin)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
            }
            _tmpIsLogin = _tmp == null ? null : _tmp != 0;
            _item.setLogin(_tmpIsLogin);
            final Boolean _tmpDebug;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDebug)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfDebug);
            }
            _tmpDebug = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setDebug(_tmpDebug);
            final String _tmpActionType;
            _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
            _item.setActionType(_tmpActionType);
            final String _tmpEventName;
            _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            _item.setEventName(_tmpEventName);
            final Long _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _item.setStartTime(_tmpStartTime);
            final Long _tmpDurationTime;
            if (_cursor.isNull(_cursorIndexOfDurationTime)) {
              _tmpDurationTime = null;
            } else {
              _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
            }
            _item.setDurationTime(_tmpDurationTime);
            final Long _tmpTrackTime;
            if (_cursor.isNull(_cursorIndexOfTrackTime)) {
              _tmpTrackTime = null;
            } else {
              _tmpTrackTime = _cursor.getLong(_cursorIndexOfTrackTime);
            }
            _item.setTrackTime(_tmpTrackTime);
            final String _tmpPageId;
            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
            _item.setPageId(_tmpPageId);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpReferrerId;
            _tmpReferrerId = _cursor.getString(_cursorIndexOfReferrerId);
            _item.setReferrerId(_tmpReferrerId);
            final String _tmpReferrerUrl;
            _tmpReferrerUrl = _cursor.getString(_cursorIndexOfReferrerUrl);
            _item.setReferrerUrl(_tmpReferrerUrl);
            final String _tmpNetType;
            _tmpNetType = _cursor.getString(_cursorIndexOfNetType);
            _item.setNetType(_tmpNetType);
            final String _tmpCustom;
            _tmpCustom = _cursor.getString(_cursorIndexOfCustom);
            _item.setCustom(_tmpCustom);
            final Integer _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            }
            _item.setScore(_tmpScore);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final long _tmp_id;
            _tmp_id = _cursor.getLong(_cursorIndexOf_id);
            _item.set_id(_tmp_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query only once the callable is collected, for the same reason as in
        // getEvent.
        _statement.release();
      }
    });
  }

  @Override
  public int getCount(final int status) {
    final String _sql = "SELECT COUNT(*) FROM tab_event_tracker  where status=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, even on an empty table, so the 0 fallback applies
      // only if the cursor returns no row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
