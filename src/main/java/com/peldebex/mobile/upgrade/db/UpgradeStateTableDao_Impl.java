/*
 * Runs the SQL behind UpgradeStateTableDao on the RoomDatabase it is given. Both insert and update
 * go through one insert-or-replace path keyed by version, run in a transaction by CoroutinesRoom
 * off the caller's thread. The single-row lookup is a suspending query that can be cancelled. The
 * check-state and download-state lookups return LiveData that Room's InvalidationTracker re-runs
 * whenever UpgradeStateTable changes. The two insertOrUpdate methods pass this DAO to the default
 * bodies in UpgradeStateTableDao.DefaultImpls.
 */
package com.peldebex.mobile.upgrade.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The DAO Room builds for UpgradeStateTableDao (what Room's compiler would write): the inserts run
 * in a transaction off the caller's thread, the state queries are LiveData that follow the table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UpgradeStateTableDao_Impl implements UpgradeStateTableDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UpgradeStateTable> __insertionAdapterOfUpgradeStateTable;

  public UpgradeStateTableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With REPLACE, a row that has the same version (the primary key) is deleted and written
    // again, so an existing row is overwritten rather than causing a conflict error.
    this.__insertionAdapterOfUpgradeStateTable = new EntityInsertionAdapter<UpgradeStateTable>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UpgradeStateTable` (`version`,`check_state`,`download_state`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UpgradeStateTable value) {
        // version must not be null, because it is bound as a string and is the NOT NULL primary
        // key.
        stmt.bindString(1, value.getVersion());
        bindInt(stmt, 2, value.getCheckState());
        bindInt(stmt, 3, value.getDownloadState());
      }
    };
  }

  // A null state becomes SQL NULL rather than 0, so an unknown state stays distinct from a state
  // of 0.
  private static void bindInt(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  private Object insertOrReplace(final UpgradeStateTable upgradeStateTable, final Continuation<? super Unit> continuation) {
    // true marks the work as transactional, so Room runs it on its transaction executor and the
    // continuation resumes when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
        // no partial row is written.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUpgradeStateTable.insert(upgradeStateTable);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final UpgradeStateTable upgradeStateTable, final Continuation<? super Unit> continuation) {
    return insertOrReplace(upgradeStateTable, continuation);
  }

  // update is the same upsert as insert, so a version with no row gets one created instead of
  // being ignored.
  @Override
  public Object update(final UpgradeStateTable upgradeStateTable, final Continuation<? super Unit> continuation) {
    return insertOrReplace(upgradeStateTable, continuation);
  }

  // A null version binds NULL. In SQL, "version = NULL" matches no row, so such a query finds
  // nothing.
  private static RoomSQLiteQuery byVersion(String sql, String version) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    if (version == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, version);
    }
    return _statement;
  }

  @Override
  public Object queryUpdateInfo(final String version, final Continuation<? super UpgradeStateTable> continuation) {
    final RoomSQLiteQuery _statement = byVersion("SELECT * FROM UpgradeStateTable WHERE version = ?", version);
    // The signal lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UpgradeStateTable>() {
      @Override
      public UpgradeStateTable call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A version with no row gives null instead of an entity.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          return new UpgradeStateTable(_cursor.getString(_cursor.getColumnIndexOrThrow("version")),
              intOrNull(_cursor, _cursor.getColumnIndexOrThrow("check_state")),
              intOrNull(_cursor, _cursor.getColumnIndexOrThrow("download_state")));
        } finally {
          _cursor.close();
          // This statement runs only once, so it goes back to Room's pool as soon as the cursor is
          // closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  // getInt alone cannot tell NULL from 0, so isNull is checked first and NULL is kept as null.
  private static Integer intOrNull(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }

  private LiveData<Integer> state(String sql, String version) {
    final RoomSQLiteQuery _statement = byVersion(sql, version);
    // Room re-runs the callable each time UpgradeStateTable is invalidated while the LiveData is
    // active. false means the query does not run in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UpgradeStateTable"}, false, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column 0 is the single selected column. A missing row and a NULL value both give null,
          // so an observer cannot tell an unknown version from an unset state.
          return _cursor.moveToFirst() ? intOrNull(_cursor, 0) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same statement is reused on every re-run, so it is released only when the callable
        // itself is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> queryCheckState(final String version) {
    return state("SELECT check_state FROM UpgradeStateTable WHERE version = ?", version);
  }

  @Override
  public LiveData<Integer> queryDownloadState(final String version) {
    return state("SELECT download_state FROM UpgradeStateTable WHERE version = ?", version);
  }

  @Override
  public Object insertOrUpdateCheckState(final String version, final int checkState, final Continuation<? super Unit> continuation) {
    // The body lives in the interface's DefaultImpls, which receives this DAO as the instance to
    // work on.
    return UpgradeStateTableDao.DefaultImpls.insertOrUpdateCheckState(this, version, checkState, continuation);
  }

  @Override
  public Object insertOrUpdateDownloadState(final String version, final int downloadState, final Continuation<? super Unit> continuation) {
    return UpgradeStateTableDao.DefaultImpls.insertOrUpdateDownloadState(this, version, downloadState, continuation);
  }
}
