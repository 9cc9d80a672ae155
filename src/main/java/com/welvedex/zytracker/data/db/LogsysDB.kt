/*
 * Declares the Room database: three entity tables at schema version 3, with one DAO per entity.
 * Version 3 is the target of DBManager's 2→3 migration. exportSchema false means Room writes no
 * schema file.
 */
package com.welvedex.zytracker.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.welvedex.zytracker.data.db.dao.LogInfoDao
import com.welvedex.zytracker.data.db.dao.TrackerEventDao
import com.welvedex.zytracker.data.db.dao.TrackerInfoDao
import com.welvedex.zytracker.data.bean.LogInfo
import com.welvedex.zytracker.data.bean.TrackerEvent
import com.welvedex.zytracker.data.bean.TrackerInfo

@Database(
    entities = [TrackerEvent::class, LogInfo::class, TrackerInfo::class],
    version = 3, exportSchema = false
)
abstract class LogsysDB : RoomDatabase() {

    abstract fun trackerEventDao(): TrackerEventDao

    abstract fun logInfoDao(): LogInfoDao

    abstract fun trackerInfoDao(): TrackerInfoDao

}
