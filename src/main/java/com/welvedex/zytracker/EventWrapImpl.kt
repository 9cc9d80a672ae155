/*
 * Uploads a batch of buffered events and, once the request reports success, deletes the matching
 * rows from local storage. run picks the upload call from the type of the first event and passes
 * itself as the request listener, so onSuccess is the step that follows a sent batch. onSuccess
 * chooses the data source by the same type check, deletes an id range taken from the ends of the
 * batch, and then empties the batch.
 */
package com.welvedex.zytracker

import android.content.Context
import android.util.Log
import com.welvedex.zytracker.base.http.RequestListener
import com.welvedex.zytracker.data.bean.LogEvent
import com.welvedex.zytracker.data.bean.LogInfo
import com.welvedex.zytracker.data.bean.ReportBaseBean
import com.welvedex.zytracker.data.bean.TrackerInfo
import com.welvedex.zytracker.data.db.CompleteCallback
import com.welvedex.zytracker.data.db.DBExecutor
import com.welvedex.zytracker.data.source.DataSourceFactory
import com.welvedex.zytracker.data.source.EventDataSource
import com.welvedex.zytracker.net.ReportBean
import com.welvedex.zytracker.net.operation.OperationManager
import kotlin.math.max
import kotlin.math.min

class EventWrapImpl<T : LogEvent>(var context: Context) : EventWrap<T>(),
    RequestListener<Boolean> {

    var baseBean: ReportBaseBean
    /**
     * Holds TrackerInfo rows; onSuccess deletes sent tracker events from it.
     */
    var eventSource: EventDataSource<*>
    /**
     * Holds LogInfo rows; the log branch of onSuccess deletes from here.
     */
    var logSource: EventDataSource<*>
    var retryTime = 0

    init {
        baseBean = ReportBaseBean.getInstance(context)
        eventSource = DataSourceFactory.getDataSource(context)
        logSource = DataSourceFactory.getLogDataSource(context)
    }

    /**
     * An empty list leaves the batch empty, so run sends nothing.
     */
    constructor(context: Context, events: List<T>) : this(context) {
        if (events.isEmpty()) {
            return
        }
        mEvents.addAll(events)
    }

    constructor(context: Context, event: T) : this(context) {
        mEvents.add(event)
    }

    override fun run() {
        if (getEventsSize() > 0) {
            // Only the first element is checked, so the whole batch goes through one call and
            // should hold a single kind of event; any other kind is not sent.
            if (mEvents[0] is TrackerInfo) {
                OperationManager.postLog(
                    trackerConfig.trackerKey,
                    ReportBean(baseBean, mEvents),
                    this
                )
            } else if (mEvents[0] is LogInfo) {
                OperationManager.uploadLog(
                    trackerConfig.trackerKey,
                    ReportBean(baseBean, mEvents),
                    this
                )
            }
        }
    }

    override fun onSuccess(isSuccess: Boolean) {
        // The range comes from the first and last elements only: ids 20 then 12 give maxId 20 and
        // minId 12, in either order.
        val maxId = max(mEvents[0]._id, mEvents[mEvents.size - 1]._id)
        val minId = min(mEvents[0]._id, mEvents[mEvents.size - 1]._id)
        if (getEventsSize() > 0) {
            if (mEvents[0] is TrackerInfo) {
                val executor = DBExecutor<Any>()
                // The outcome of the delete is only logged; nothing here retries it.
                executor.executeOperation(eventSource.delete(minId, maxId),
                    object : CompleteCallback {
                        override fun onComplete() {
                            Log.i("EventWrapImpl", "数据删除成功")
                        }

                        override fun onFailed(throwable: Throwable) {
                            Log.i("EventWrapImpl", "数据删除失败")
                        }

                    })
            } else if (mEvents[0] is LogInfo) {
                val executor = DBExecutor<Any>()
                executor.executeOperation(logSource.delete(minId, maxId),
                    object : CompleteCallback {
                        override fun onComplete() {
                            Log.i("EventWrapImpl", "数据删除成功")
                        }

                        override fun onFailed(throwable: Throwable) {
                            Log.i("EventWrapImpl", "数据删除失败")
                        }

                    })
            }

        }
        // Cleared on every path, including when neither type matches.
        mEvents.clear()
    }

    override fun onError(errorCode: String?, msg: String?, throwable: Throwable?) {
    }

    companion object {
        const val MAX_RETEYTIME = 3
        val TAG: String = EventWrapImpl::class.java.simpleName
    }


}
