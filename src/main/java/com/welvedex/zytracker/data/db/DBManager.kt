/*
 * Holds the app's single Room database for tracker and log data. getInstance lazily creates one
 * DBManager using double-checked locking. Its constructor builds the LogsysDB into logDB right
 * away, so logDB is ready as soon as an instance exists. The builder registers a 2→3 migration
 * that creates three tables, and it logs database creation and opening. It also wipes and
 * recreates the database for any version step that has no migration.
 */
package com.welvedex.zytracker.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.welvedex.zytracker.utils.LogUtils

/**
 * The constructor is private: instances come only from getInstance, which passes in the
 * application context.
 */
class DBManager private constructor(var context: Context) {
    lateinit var logDB: LogsysDB

    init {
        initDB(this.context)
    }

    /**
     * 初始化数据库
     */
    private fun initDB(context: Context) {
        //升级数据库
        val migration = object : Migration(2, 3) {
            // Runs once, when a version 2 database is opened as version 3. IF NOT EXISTS leaves
            // existing tables untouched, so only missing tables are added. Room then checks the
            // result against the entity schemas, so these statements must match the entities
            // column for column.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `tab_tracker_info` (`id` TEXT, `trackId` TEXT, `uid` TEXT, `isLogin` INTEGER NOT NULL, `actionType` TEXT, `eventName` TEXT, `startTime` INTEGER NOT NULL, `durationTime` INTEGER NOT NULL, `pageId` TEXT, `referrerId` TEXT, `netType` TEXT, `custom` TEXT, `sessionId` TEXT, `sourceEventId` TEXT, `masterId` TEXT, `trackTime` INTEGER NOT NULL, `channel` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `tab_debug_log_info` (`id` TEXT, `trackId` TEXT, `uid` TEXT, `utoken` TEXT, `isLogin` INTEGER NOT NULL, `actionType` TEXT, `eventName` TEXT, `startTime` INTEGER NOT NULL, `durationTime` INTEGER NOT NULL, `pageId` TEXT, `referrerId` TEXT, `netType` TEXT, `custom` TEXT, `sessionId` TEXT, `sourceEventId` TEXT, `masterId` TEXT, `trackTime` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")

                database.execSQL("CREATE TABLE IF NOT EXISTS `tab_Log_info` (`id` TEXT, `trackId` TEXT, `uid` TEXT, `isLogin` INTEGER NOT NULL, `actionType` TEXT, `eventName` TEXT, `startTime` INTEGER NOT NULL, `durationTime` INTEGER NOT NULL, `pageId` TEXT, `referrerId` TEXT, `netType` TEXT, `custom` TEXT, `sessionId` TEXT, `sourceEventId` TEXT, `masterId` TEXT, `trackTime` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            }
        }

        // Room opens the file lazily, so onCreate and onOpen below fire on first database access,
        // not at build time. allowMainThreadQueries lets DAO calls run on the main thread without
        // Room's check throwing. enableMultiInstanceInvalidation lets other instances of this
        // database, including ones in other processes, see table changes.
        logDB = Room.databaseBuilder(context.applicationContext, LogsysDB::class.java, "new_logsys_room.db")
            .addCallback(object : RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    LogUtils.i("DB create success！")
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    LogUtils.i("DB open success！")
                }
            })
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .enableMultiInstanceInvalidation()
            .addMigrations(migration)
            .build()
    }


    companion object {

        /**
         * Volatile, so a thread that skips the lock still sees a fully built instance.
         */
        @Volatile
        private var instance: DBManager? = null

        /**
         * Only the first call builds the database. Later calls return the existing instance and
         * ignore their context.
         */
        fun getInstance(context: Context): DBManager =
            instance ?: synchronized(this) {
                instance ?: DBManager(context.applicationContext).also { instance = it }
            }
    }
}
