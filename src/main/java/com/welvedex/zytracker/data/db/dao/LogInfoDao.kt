/*
 * Room data-access interface for log_table. Reads return Flowables, and writes return
 * Completables. The count query and the limited list query return plain values on the calling
 * thread. The range delete is inclusive at both ends: delete(5, 8) removes ids 5, 6, 7 and 8. A
 * start above the end removes nothing.
 */
package com.welvedex.zytracker.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.welvedex.zytracker.data.bean.LogInfo
import com.welvedex.zytracker.data.bean.TrackerInfo
import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
interface LogInfoDao : EventDao {

    /**
     * Room's Flowable emits nothing while no row has this id. It emits again whenever log_table
     * changes.
     */
    @Query("SELECT * FROM log_table WHERE _id=:id order by _id limit 1")
    fun getEvent(id: Int): Flowable<TrackerInfo>

    @Query("SELECT * FROM log_table order by _id")
    fun getAllEvent(): Flowable<List<TrackerInfo>>

    /**
     * Runs synchronously, so it blocks the caller, unlike the reactive methods.
     */
    @Query("SELECT count(*) FROM log_table ")
    fun getCount(): Int

    /**
     * REPLACE removes a row whose primary key already exists and inserts the new one. The write
     * happens only when the Completable is subscribed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(trackerInfo: LogInfo): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(list: List<LogInfo>): Completable

    @Delete
    fun delete(trackerInfo: TrackerInfo): Completable

    /**
     * 删除指定范围的数据
     */
    @Query("DELETE FROM log_table WHERE _id>= :startId and _id<= :endId")
    fun delete(startId: Long, endId: Long): Completable

    @Query("DELETE FROM log_table")
    fun deleteAll(): Completable

    @Update
    fun update(logInfo: LogInfo): Completable

    @Update
    fun update(list: List<LogInfo>): Completable

    /**
     * 读取列表
     * @param limit 读取多少条数据
     */
    @Query("SELECT * FROM log_table  limit :limit")
    fun getEventList(limit: Int): List<LogInfo>

}
