/*
 * Room data-access interface for info_table, with the same shape as the log_table DAO. It offers
 * reactive Flowable reads, Completable writes, a synchronous row count and an inclusive _id range
 * delete. For example, delete(5, 8) removes ids 5 through 8.
 */
package com.welvedex.zytracker.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.welvedex.zytracker.data.bean.TrackerInfo
import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
interface TrackerInfoDao : EventDao {

    /**
     * Emits nothing while no row has this id, then emits again on each change to info_table.
     */
    @Query("SELECT * FROM info_table WHERE _id=:id order by _id limit 1")
    fun getEvent(id: Int): Flowable<TrackerInfo>

    @Query("SELECT * FROM info_table order by _id")
    fun getAllEvent(): Flowable<List<TrackerInfo>>

    @Query("SELECT count(*) FROM info_table ")
    fun getCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(trackerInfo: TrackerInfo): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(list: List<TrackerInfo>): Completable

    /**
     * Matches the row by primary key; an object with no stored row deletes nothing.
     */
    @Delete
    fun delete(trackerInfo: TrackerInfo): Completable

    /**
     * 删除指定范围的数据
     */
    @Query("DELETE FROM info_table WHERE _id>= :startId and _id<= :endId")
    fun delete(startId: Long, endId: Long): Completable

    @Query("DELETE FROM info_table")
    fun deleteAll(): Completable

    @Update
    fun update(trackerInfo: TrackerInfo): Completable

    @Update
    fun update(list: List<TrackerInfo>): Completable

    /**
     * 读取列表
     * @param limit 读取多少条数据
     */
    @Query("SELECT * FROM info_table  limit :limit")
    fun getEventList(limit: Int): List<TrackerInfo>

}
