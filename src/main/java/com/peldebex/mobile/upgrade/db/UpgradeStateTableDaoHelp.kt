/*
 * Fire-and-forget entry points that record the running app's check or download state. Each call
 * starts a GlobalScope coroutine on the IO dispatcher and reads the installed versionName through
 * PackageManager. It then gets the shared database and passes the value to the matching DAO
 * helper, so rows are keyed by the current app version.
 */
package com.peldebex.mobile.upgrade.db

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 更新apk的db 相关info
 */
object UpgradeStateTableDaoHelp {
    fun insertOrUpdateCheckState(context: Context?, checkState: Int): Job =
        GlobalScope.launch(Dispatchers.IO) {
            // Exceptions from the package lookup or the database are caught and dropped, so the
            // caller never sees a failed write.
            try {
                // With a null context nothing is written, and the returned Job still completes
                // normally.
                if (context != null) {
                    val versionName =
                        context.applicationContext.packageManager.getPackageInfo(
                            context.applicationContext.packageName,
                            0
                        ).versionName
                    val dao =
                        UpgradeStateTableDatabase.getInstance(context)
                            .upgradeSateDao()
                    dao.insertOrUpdateCheckState(versionName, checkState)
                }
            } catch (e: Exception) {
                // failures are ignored
            }
        }


    fun insertOrUpdateDownloadState(context: Context?, downloadState: Int): Job = GlobalScope.launch(Dispatchers.IO) {
        try {
            if (context != null) {
                val versionName =
                    context.applicationContext.packageManager.getPackageInfo(context.applicationContext.packageName, 0).versionName
                val dao = UpgradeStateTableDatabase.getInstance(context).upgradeSateDao()
                dao.insertOrUpdateDownloadState(versionName, downloadState)
            }
        } catch (e: Exception) {
            // failures are ignored
        }
    }
}
