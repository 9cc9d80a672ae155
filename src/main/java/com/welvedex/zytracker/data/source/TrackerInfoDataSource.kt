/*
 * Adapts the info_table DAO to EventDataSource as a lazily built singleton. info_table rows are
 * not addressed by status, so query and getCount(status) drop that argument. They return at most
 * limit rows or the full row count. delete(status) and updateStatus throw DBException when called,
 * not from the returned Completable.
 */
package com.welvedex.zytracker.data.source

import android.content.Context
import com.welvedex.zytracker.base.exception.DBException
import com.welvedex.zytracker.data.bean.LogEvent
import com.welvedex.zytracker.data.bean.TrackerInfo
import io.reactivex.Completable

class TrackerInfoDataSource(context: Context) : EventDataSource<TrackerInfo>(context) {

    private val infoDao = db.trackerInfoDao()

    companion object {
        // Volatile plus a recheck inside synchronized stop two first-time callers from each
        // building an instance.
        @Volatile
        private var instance: TrackerInfoDataSource? = null

        fun getInstance(context: Context): TrackerInfoDataSource {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = TrackerInfoDataSource(context)
                    }
                }
            }
            return instance!!
        }
    }

    override fun query(status: Int, limit: Int): List<TrackerInfo> {
        return infoDao.getEventList(limit)
    }

    /**
     * A LogEvent that is not a TrackerInfo throws ClassCastException here, before any Completable
     * exists.
     */
    override fun insertOrUpdate(t: LogEvent): Completable {
        return infoDao.insert(t as TrackerInfo)
    }

    override fun insertOrUpdate(list: List<LogEvent>): Completable {
        return infoDao.insertList(list as List<TrackerInfo>)
    }

    override fun getCount(status: Int): Int {
        return infoDao.getCount()
    }

    override fun delete(event: LogEvent): Completable {
        return infoDao.delete(event as TrackerInfo)
    }

    override fun delete(status: Int): Completable {
        throw DBException(-1, "TrackerInfoDataSource's not support delete")
    }

    override fun deleteAll(): Completable {
        return infoDao.deleteAll()
    }

    override fun updateStatus(whereStats: Int, toStatus: Int): Completable {
        throw DBException(-1, "TrackerInfoDataSource's not support updateStatus")
    }

    /**
     * Inclusive on both ends: delete(5, 8) removes ids 5, 6, 7 and 8.
     */
    override fun delete(startId: Long, endId: Long): Completable {
        return infoDao.delete(startId, endId)
    }

    override fun getCount(): Int {
        return infoDao.getCount()
    }

}
