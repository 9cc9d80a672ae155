/*
 * Room access to the upgrade state rows: inserts, lookups, LiveData queries that watch one state
 * column, and read-modify-write helpers that change one state and keep the other.
 */
package com.peldebex.mobile.upgrade.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UpgradeStateTableDao {
    /**
     * With REPLACE, inserting a version that already exists overwrites that whole row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(upgradeStateTable: UpgradeStateTable)

    @Insert(onConflict = OnConflictStrategy.REPLACE) // 更新数据
    suspend fun update(upgradeStateTable: UpgradeStateTable)

    @Query("SELECT * FROM UpgradeStateTable WHERE version = :version")
    suspend fun queryUpdateInfo(version: String?): UpgradeStateTable?

    @Query("SELECT check_state FROM UpgradeStateTable WHERE version = :version")
    fun queryCheckState(version: String?): LiveData<Int>

    @Query("SELECT download_state FROM UpgradeStateTable WHERE version = :version")
    fun queryDownloadState(version: String?): LiveData<Int>

    /**
     * 插入或更新
     */
    suspend fun insertOrUpdateCheckState(version: String, checkState: Int) {
        // The row is read first so the other column survives: setting check to 1 on a row whose
        // download is 2 leaves download at 2.
        val del = queryUpdateInfo(version)
        if (del == null) {
            insert(UpgradeStateTable(version, checkState = checkState))
        } else {
            del.checkState = checkState
            update(del)
        }
    }

    suspend fun insertOrUpdateDownloadState(version: String, downloadState: Int) {
        val del = queryUpdateInfo(version)
        if (del == null) {
            insert(UpgradeStateTable(version, downloadState = downloadState))
        } else {
            del.downloadState = downloadState
            // This insert uses REPLACE, the same strategy as update, so either call overwrites the
            // row keyed by version.
            insert(del)
        }
    }
}
