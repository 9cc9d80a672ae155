/*
 * Adapts the tracker_event DAO to EventDataSource as a lazily built singleton. It passes status
 * arguments through so callers can list, count, relabel and purge events by status. The id range
 * delete and the status-free getCount have no counterpart in this DAO, so they throw DBException
 * synchronously.
 */
package com.welvedex.zytracker.data.source

import android.content.Context
import com.welvedex.zytracker.base.exception.DBException
import com.welvedex.zytracker.data.bean.LogEvent
import com.welvedex.zytracker.data.bean.TrackerEvent
import io.reactivex.Completable

class TrackerEventDataSource(context: Context) : EventDataSource<TrackerEvent>(context) {

    private val eventDao = db.trackerEventDao()

    companion object {
        // Double-checked locking means the first caller's context builds the only instance.
        @Volatile
        private var instance: TrackerEventDataSource? = null

        fun getInstance(context: Context): TrackerEventDataSource {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = TrackerEventDataSource(context)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Returns at most limit rows, each having exactly this status.
     */
    override fun query(status: Int, limit: Int): List<TrackerEvent> {
        return eventDao.getEventList(status, limit)
    }

    override fun insertOrUpdate(t: LogEvent): Completable {
        return eventDao.insert(t as TrackerEvent)
    }

    /**
     * This is an unchecked cast, so elements are not checked here. Each one must already be a
     * TrackerEvent.
     */
    override fun insertOrUpdate(list: List<LogEvent>): Completable {
        return eventDao.insertList(list as List<TrackerEvent>)
    }

    override fun getCount(status: Int): Int {
        return eventDao.getCount(status)
    }

    override fun delete(event: LogEvent): Completable {
        return eventDao.delete(event as TrackerEvent)
    }

    /**
     * Removes every row whose status is at or below the argument, following the DAO query.
     */
    override fun delete(status: Int): Completable {
        return eventDao.delete(status)
    }

    override fun deleteAll(): Completable {
        return eventDao.deleteAll()
    }

    override fun updateStatus(whereStats: Int, toStatus: Int): Completable {
        return eventDao.updateStatus(whereStats, toStatus)
    }

    override fun delete(startId: Long, endId: Long): Completable {
        throw DBException(-1, "TrackerEventDataSource's not support delete")
    }

    override fun getCount(): Int {
        throw DBException(-1, "TrackerEventDataSource's not support getCount")
    }

}
