/*
 * Abstract base for the per-table data sources. It takes the shared database from the DBManager
 * singleton once. Each subclass maps these operations onto its own DAO and throws DBException for
 * the ones its table lacks.
 */
package com.welvedex.zytracker.data.source

import android.content.Context
import com.welvedex.zytracker.data.bean.LogEvent
import com.welvedex.zytracker.data.db.DBManager
import com.welvedex.zytracker.data.db.LogsysDB
import io.reactivex.Completable

/**
 * 只提供给业务层用数据互相操作的类 普通 影响的事件打点事件 数据存储
 */
abstract class EventDataSource<T> {

    protected var db: LogsysDB

    /**
     * Runs before any subclass property initializer, so db is already set when a subclass reads
     * its DAO from it.
     */
    constructor(context: Context) {
        db = DBManager.getInstance(context).logDB
    }

    abstract fun query(status: Int, limit: Int): List<T>

    abstract fun insertOrUpdate(t: LogEvent): Completable
    abstract fun insertOrUpdate(t: List<LogEvent>): Completable

    @Deprecated("")
    abstract fun getCount(status: Int): Int
    abstract fun getCount(): Int

    abstract fun delete(event: LogEvent): Completable
    @Deprecated("")
    abstract fun delete(status: Int): Completable
    abstract fun delete(startId: Long, endId: Long): Completable
    abstract fun deleteAll(): Completable
    abstract fun updateStatus(whereStats: Int, toStatus: Int): Completable

}
