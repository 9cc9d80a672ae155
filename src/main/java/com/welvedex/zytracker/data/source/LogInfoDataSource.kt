/*
 * Adapts the log_table DAO to the EventDataSource contract as a lazily built singleton. Log rows
 * are not filtered by status, so query and getCount(status) ignore that argument. delete(status)
 * and updateStatus throw DBException at call time rather than returning a failed Completable.
 */
package com.welvedex.zytracker.data.source

import android.content.Context
import com.welvedex.zytracker.base.exception.DBException
import com.welvedex.zytracker.data.bean.LogEvent
import com.welvedex.zytracker.data.bean.LogInfo
import com.welvedex.zytracker.data.bean.TrackerInfo
import io.reactivex.Completable

class LogInfoDataSource(context: Context) : EventDataSource<LogInfo>(context) {

    private val infoDao = db.logInfoDao()

    companion object {
        // @Volatile plus the second null check inside synchronized let only one instance be built
        // when threads race on first use. Later calls ignore their context.
        @Volatile
        private var instance: LogInfoDataSource? = null

        fun getInstance(context: Context): LogInfoDataSource {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = LogInfoDataSource(context)
                    }
                }
            }
            return instance!!
        }
    }

    override fun query(status: Int, limit: Int): List<LogInfo> {
        return infoDao.getEventList(limit)
    }

    /**
     * t must be a LogInfo. Any other LogEvent throws ClassCastException here, before a Completable
     * exists.
     */
    override fun insertOrUpdate(t: LogEvent): Completable {
        return infoDao.insert(t as LogInfo)
    }

    /**
     * The cast checks only that this is a List. Each element must already be a LogInfo, or the DAO
     * call fails when it reads that element.
     */
    override fun insertOrUpdate(list: List<LogEvent>): Completable {
        return infoDao.insertList(list as List<LogInfo>)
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

    override fun delete(startId: Long, endId: Long): Completable {
        return infoDao.delete(startId, endId)
    }

    override fun getCount(): Int {
        return infoDao.getCount()
    }

}
