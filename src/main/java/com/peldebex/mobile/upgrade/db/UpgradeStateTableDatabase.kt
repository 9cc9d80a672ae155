/*
 * Room database holding only the upgrade state table, built lazily as a single shared instance in
 * the file app_upgrade.db.
 */
package com.peldebex.mobile.upgrade.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        UpgradeStateTable::class
    ],
    version = 1,
    exportSchema = false,
)
abstract class UpgradeStateTableDatabase : RoomDatabase() {
    abstract fun upgradeSateDao(): UpgradeStateTableDao

    companion object {
        @Volatile
        private var INSTANCE: UpgradeStateTableDatabase? = null

        /**
         * The volatile field is read without a lock, and only a miss enters synchronized. The
         * second check there stops two threads from each building an instance.
         */
        fun getInstance(context: Context): UpgradeStateTableDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }

        private fun buildDatabase(context: Context):UpgradeStateTableDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                UpgradeStateTableDatabase::class.java, "app_upgrade.db"
            ).build()
        }
    }
}
