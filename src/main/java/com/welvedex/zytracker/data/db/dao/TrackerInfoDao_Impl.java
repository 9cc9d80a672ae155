/*
 * Stores tracked-event records as rows of the tab_tracker_info table through Room. Each
 * TrackerInfo is turned into bound statement parameters, and each cursor row is turned back into a
 * TrackerInfo. The constructor builds reusable statement helpers. Every write method wraps one
 * helper in a Completable that opens a transaction, runs the statement, marks success and ends the
 * transaction in a finally block. getEventList and getCount query at once on the calling thread,
 * while getEvent and getAllEvent return Flowables that rerun their query whenever the table is
 * reported as changed. Rows are keyed by the long column _id, which is separate from the string
 * column id.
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

import com.welvedex.zytracker.data.bean.TrackerInfo;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The only state is the database handle and the statement helpers built in the constructor. Every
 * field is final, so none of them changes after construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackerInfoDao_Impl implements TrackerInfoDao {
  // Database that every statement and query runs against; its beginTransaction and endTransaction
  // calls bracket each write below.
  private final RoomDatabase __db;

  // Serves both insert and insertList, binding each object into the INSERT OR REPLACE statement
  // built in the constructor.
  private final EntityInsertionAdapter __insertionAdapterOfTrackerInfo;

  // Serves delete(TrackerInfo); it matches rows by _id alone.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrackerInfo;

  // Serves both update overloads; like the deletion helper, it locates the row by _id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTrackerInfo;

  // Serves delete(long, long) with an inclusive _id range.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Serves deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Nothing touches the database here; each helper only supplies its SQL and binding code, which
  // are used when a method later runs.
  public TrackerInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackerInfo = new EntityInsertionAdapter<TrackerInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique or primary key is deleted and replaced
        // rather than failing. The last placeholder is wrapped in nullif(?, 0), so an object whose
        // get_id() returns 0 is written with NULL in _id, while one returning 42 is written with
        // 42.
        return "INSERT OR REPLACE INTO `tab_tracker_info`(`id`,`trackId`,`uid`,`isLogin`,`actionType`,`eventName`,`startTime`,`durationTime`,`pageId`,`referrerId`,`netType`,`custom`,`sessionId`,`sourceEventId`,`masterId`,`trackTime`,`channel`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerInfo value) {
        // Each nullable string goes through bindNull when absent, so a missing value is stored as
        // SQL NULL rather than as text.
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
        // Booleans are stored as integers: true becomes 1 and false becomes 0. This matches the !=
        // 0 test used when rows are read back.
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
        // startTime, durationTime and trackTime are primitive longs, so they need no null check
        // and are bound as they are.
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
        if (value.channel == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.channel);
        }
        // _id is bound last so that the nullif wrapper in the SQL applies to it.
        stmt.bindLong(18, value.get_id());
      }
    };
    this.__deletionAdapterOfTrackerInfo = new EntityDeletionOrUpdateAdapter<TrackerInfo>(__db) {
      @Override
      public String createQuery() {
        // Only _id identifies the row, and the other fields of the passed object are ignored. An
        // _id that matches no row deletes nothing.
        return "DELETE FROM `tab_tracker_info` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerInfo value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__updateAdapterOfTrackerInfo = new EntityDeletionOrUpdateAdapter<TrackerInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT cancels this statement's changes on a constraint clash and raises an error, so
        // setTransactionSuccessful is skipped and the write rolls back. _id appears in both SET
        // and WHERE, so the row found by the object's _id is rewritten in full.
        return "UPDATE OR ABORT `tab_tracker_info` SET `id` = ?,`trackId` = ?,`uid` = ?,`isLogin` = ?,`actionType` = ?,`eventName` = ?,`startTime` = ?,`durationTime` = ?,`pageId` = ?,`referrerId` = ?,`netType` = ?,`custom` = ?,`sessionId` = ?,`sourceEventId` = ?,`masterId` = ?,`trackTime` = ?,`channel` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerInfo value) {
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
        if (value.channel == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.channel);
        }
        stmt.bindLong(18, value.get_id());
        stmt.bindLong(19, value.get_id());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both bounds are inclusive: start 5 and end 8 remove _id 5, 6, 7 and 8. A start greater
        // than end removes nothing.
        final String _query = "delete from tab_tracker_info where _id >= ? and _id<= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed while the table itself is kept.
        final String _query = "delete from tab_tracker_info";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final TrackerInfo trackerInfo) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // beginTransaction must come before the write and endTransaction must stay in finally. If
        // insert throws, setTransactionSuccessful is skipped and ending the transaction rolls the
        // write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrackerInfo.insert(trackerInfo);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertList(final List<? extends TrackerInfo> list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrackerInfo.insert(list);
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
  public Completable update(final TrackerInfo trackerInfo) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTrackerInfo.handle(trackerInfo);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final List<? extends TrackerInfo> list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTrackerInfo.handleMultiple(list);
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
        // The shared statement is acquired and bound before the transaction starts. release must
        // stay in finally after endTransaction, so the statement is handed back even when
        // execution throws and the next call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // Index 1 is the lower bound and index 2 the upper bound, matching the two placeholders in
        // the range SQL.
        _stmt.bindLong(_argIndex, start);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, end);
        __db.beginTransaction();
        try {
          // The number of deleted rows is discarded, so the Completable completes the same way
          // whether zero or many rows went.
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
        // Follows the same acquire, transaction and release order as the range delete, with no
        // arguments to bind.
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
  public Flowable<TrackerInfo> getEvent(final int id) {
    final String _sql = "select * from tab_tracker_info where _id=?";
    // The query object is acquired once and reused by every rerun, which is why it is released in
    // finalize rather than after the first read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false means the read is not wrapped in a transaction. The table-name array lists what Room
    // watches to trigger reruns.
    return RxRoom.createFlowable(__db, false, new String[]{"tab_tracker_info"}, new Callable<TrackerInfo>() {
      @Override
      public TrackerInfo call() throws Exception {
        // A fresh cursor is opened on each run and closed in the finally below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name on each run. getColumnIndexOrThrow throws if the
          // result lacks any of these columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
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
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int __id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final TrackerInfo _result;
          // Only the first row is read. When no row has that _id, the callable returns null
          // instead of an object.
          if(_cursor.moveToFirst()) {
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final boolean _tmpIsLogin;
            final int _tmp;
            // Any nonzero stored value reads as true, so a stored 2 gives true and only 0 gives
            // false.
            _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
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
            final String _tmpChannel;
            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
            // The constructor takes the sixteen fields from trackId to channel; id and _id are not
            // among its parameters. They are assigned on the next two lines, and dropping those
            // lines would leave them without the row's values.
            _result = new TrackerInfo(_tmpTrackId,_tmpUid,_tmpIsLogin,_tmpActionType,_tmpEventName,_tmpStartTime,_tmpDurationTime,_tmpPageId,_tmpReferrerId,_tmpNetType,_tmpCustom,_tmpSessionId,_tmpSourceEventId,_tmpMasterId,_tmpTrackTime,_tmpChannel);
            _result.id = _cursor.getString(_cursorIndexOfId);
            _result.set_id(_cursor.getLong(__id));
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
        // Hands the query back to Room's pool only when the callable is finalized, because the
        // Flowable may rerun it at any time before then.
        _statement.release();
      }
    });
  }

  @Override
  public List<TrackerInfo> getEventList(final int count) {
    final String _sql = "select * from tab_tracker_info order by _id desc limit ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    // Throws if the current thread is inside a suspending transaction, where this blocking read is
    // not permitted.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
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
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int __id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // The list is sized from the cursor's row count. An empty table yields an empty list, never
      // null.
      final List<TrackerInfo> _result = new ArrayList<TrackerInfo>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final TrackerInfo _item;
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final boolean _tmpIsLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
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
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        _item = new TrackerInfo(_tmpTrackId,_tmpUid,_tmpIsLogin,_tmpActionType,_tmpEventName,_tmpStartTime,_tmpDurationTime,_tmpPageId,_tmpReferrerId,_tmpNetType,_tmpCustom,_tmpSessionId,_tmpSourceEventId,_tmpMasterId,_tmpTrackTime,_tmpChannel);
        // As in getEvent, id and _id are set after construction because the constructor does not
        // take them.
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.set_id(_cursor.getLong(__id));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the query are released here because this method reads only once,
      // unlike the Flowable queries.
      _statement.release();
    }
  }

  @Override
  public Flowable<List<TrackerInfo>> getAllEvent() {
    final String _sql = "select * from tab_tracker_info";
    // The second argument is 0 because this SQL has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"tab_tracker_info"}, new Callable<List<TrackerInfo>>() {
      @Override
      public List<TrackerInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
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
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int __id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          // The mapping below matches getEventList row by row, so a change to one column's
          // handling must be made in all three read methods.
          final List<TrackerInfo> _result = new ArrayList<TrackerInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrackerInfo _item;
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final boolean _tmpIsLogin;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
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
            final String _tmpChannel;
            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
            _item = new TrackerInfo(_tmpTrackId,_tmpUid,_tmpIsLogin,_tmpActionType,_tmpEventName,_tmpStartTime,_tmpDurationTime,_tmpPageId,_tmpReferrerId,_tmpNetType,_tmpCustom,_tmpSessionId,_tmpSourceEventId,_tmpMasterId,_tmpTrackTime,_tmpChannel);
            _item.id = _cursor.getString(_cursorIndexOfId);
            _item.set_id(_cursor.getLong(__id));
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
    final String _sql = "SELECT COUNT(*) FROM tab_tracker_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released at once because this query runs only one time.
      _statement.release();
    }
  }
}
