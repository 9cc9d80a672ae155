/*
 * Serves as the entry point for queuing events: each send and batchSend forwards to the shared
 * ReportExecutor under this instance's lock. initLogReport must run before getInstance, which
 * otherwise throws, and destroy hands shutdown to the executor.
 */
package com.welvedex.zytracker

import android.app.Application
import com.welvedex.zytracker.base.exception.InitException
import com.welvedex.zytracker.data.bean.LogInfo
import com.welvedex.zytracker.data.bean.TrackerInfo
import com.welvedex.zytracker.executor.ReportExecutor
import com.welvedex.zytracker.utils.NetUtils

/**
 * @Description: 数据上报
 */
class TrackerReport(val context: Application) {

    var executor = ReportExecutor.getInstance(context)

    /**
     * A call with only a TrackerInfo resolves here, since Kotlin prefers the overload that needs
     * no default argument.
     */
    @Synchronized
    fun send(event: TrackerInfo) {
        executor.add(event)
    }

    /**
     * This overload is reached for a TrackerInfo only when the flag is passed explicitly.
     */
    @Synchronized
    fun send(info: TrackerInfo, immediatelyUpload: Boolean = false) {
        executor.add(info, immediatelyUpload)
    }

    @Synchronized
    fun send(info: LogInfo, immediatelyUpload: Boolean = false) {
        executor.add(info, immediatelyUpload)
    }

    @Synchronized
    fun batchSend(type: String, eventList: List<TrackerInfo>) {
        executor.add(type, eventList)
    }

    fun destroy() {
        executor.onDestroy()
    }


    fun isNetWork(): Boolean {
        return NetUtils.isNetworkConnected(context)
    }


    companion object {
        @Volatile
        @JvmStatic
        private var instance: TrackerReport? = null


        fun getInstance(): TrackerReport {
            if (instance == null) {
                // Code 1005 marks use before initLogReport.
                throw InitException(
                    1005,
                    "LogReport is not Initialization"
                )
            }
            return instance!!
        }


        fun initLogReport(context: Application): TrackerReport =
            instance ?: synchronized(this) {
                // Later calls return the first instance and ignore their context.
                instance ?: TrackerReport(context).also { instance = it }
            }
    }

}
