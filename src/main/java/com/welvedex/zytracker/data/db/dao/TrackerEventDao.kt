/*
 * Room data-access interface for tracker_event, whose rows are picked by their status column. It
 * can count rows, list up to a limit, move every row from one status to another, and delete all
 * rows at or below a status. Writes return Completables that run when subscribed. The count and
 * both list queries return plain values on the calling thread. The array overload of the list
 * query expands into one IN placeholder per element.
 */
package com.welvedex.zytracker.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.welvedex.zytracker.data.bean.TrackerEvent
import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
interface TrackerEventDao : EventDao {

    @Query("SELECT * FROM tracker_event WHERE _id=:id order by _id limit 1")
    fun getEvent(id: Int): Flowable<TrackerEvent>

    @Query("SELECT * FROM tracker_event order by _id")
    fun getAllEvent(): Flowable<List<TrackerEvent>>

    /**
     * Counts only the rows whose status equals the argument exactly.
     */
    @Query("SELECT count(*) FROM tracker_event WHERE status=:status")
    fun getCount(status: Int): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(trackerEvent: TrackerEvent): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(list: List<TrackerEvent>): Completable

    @Delete
    fun delete(trackerEvent: TrackerEvent): Completable

    /**
     * Uses <= rather than =. For example, delete(2) removes rows with status 0, 1 and 2 and keeps
     * rows with status 3 and above.
     */
    @Query("DELETE  FROM tracker_event WHERE status <= :status")
    fun delete(status: Int): Completable

    @Query("DELETE  FROM tracker_event")
    fun deleteAll(): Completable

    @Update
    fun update(trackerEvent: TrackerEvent): Completable

    @Update
    fun update(list: List<TrackerEvent>): Completable

    /**
     * 更新本地数据表上报事件状态
     * @param whereStats 被选中的事件状态
     * @param toStatus 更新后的事件状态
     */
    @Query("UPDATE tracker_event SET status = :toStatus WHERE status = :whereStats")
    fun updateStatus(whereStats: Int, toStatus: Int): Completable


    /**
     * 读取列表
     * @param status 事件状态
     * @param limit 读取多少条数据
     */
    @Query("SELECT * FROM tracker_event WHERE status = :status limit :limit")
    fun getEventList(status: Int, limit: Int): List<TrackerEvent>
    /**
     * 读取列表
     * @param status 事件在数组中的事件状态
     * @param limit 读取多少条数据
     */
    @Query("SELECT * FROM tracker_event WHERE status in( :status )limit :limit")
    fun getEventList(status: Array<Int>, limit: Int): List<TrackerEvent>

}
