/*
 * Room entity storing one row per version string, with that version's check and download state
 * codes.
 */
package com.peldebex.mobile.upgrade.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.peldebex.mobile.upgrade.config.AppDownloadState
import com.peldebex.mobile.upgrade.config.CheckVersionState

@Entity(tableName = "UpgradeStateTable")
data class UpgradeStateTable (
    @PrimaryKey
    @ColumnInfo(name = "version")
    var version: String,
    @ColumnInfo(name = "check_state")
    var checkState: Int? = CheckVersionState.INVALID.state,
    @ColumnInfo(name = "download_state")
    var downloadState: Int? = AppDownloadState.INVALID.state
)
