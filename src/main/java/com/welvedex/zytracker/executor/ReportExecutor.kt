/*
 * Stores tracking events and log records in local storage on a background thread, then either arms
 * a timer or asks for an upload, depending on how many records are waiting. Upload requests go
 * through ReportHandler as a single pending message. The handler checks the network, then moves
 * the work onto one background thread that reads stored records and sends them in chunks through
 * execute. When the network becomes reachable over Wi-Fi or WWAN, an upload of both stores is
 * requested. Instances come from getInstance, and onDestroy unregisters the network listener.
 */
package com.welvedex.zytracker.executor

import android.content.Context
import android.os.Handler
import android.os.Message
import com.welvedex.zytracker.EventStrategy
import com.welvedex.zytracker.EventWrap
import com.welvedex.zytracker.EventWrapImpl
import com.welvedex.zytracker.ThreadManager
import com.welvedex.zytracker.TimeStrategy
import com.welvedex.zytracker.data.bean.LogEvent
import com.welvedex.zytracker.data.bean.LogInfo
import com.welvedex.zytracker.data.bean.TrackerInfo
import com.welvedex.zytracker.data.db.CompleteCallback
import com.welvedex.zytracker.data.db.DBExecutor
import com.welvedex.zytracker.data.source.DataSourceFactory
import com.welvedex.zytracker.utils.LogUtils
import com.welvedex.zytracker.utils.NetworkHelper
import com.welvedex.zytracker.utils.SysUtil
import com.welvedex.zytracker.utils.TimerUtils
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.Executors

/**
 * The constructor is private, so every instance is created through getInstance.
 */
class ReportExecutor private constructor(context: Context) {
	val handler: ReportHandler = ReportHandler(this)
	var context: Context
	/**
	 * Wraps the shared insert executor as an Rx Scheduler, so the database writes started by add
	 * run on it.
	 */
	val insertScheduler: Scheduler = Schedulers.from(ThreadManager.getInstance().insertExecutor)
	/**
	 * The insert runs off the caller's thread, and its callback decides what happens next. With 49
	 * stored rows and immediatelyUpload false, only the timer is started. At 50 rows, or when
	 * immediatelyUpload is true, an upload of the "buried" store is requested. A failed insert is
	 * only logged.
	 */
	fun add(info: TrackerInfo, immediatelyUpload: Boolean = false) {
		LogUtils.i(
			"${info.trackId}/${info.custom} start insert\uff01\uff01\uff01"
		)
		val task = Runnable {
			DBExecutor<Any>().executeOperation(
				DataSourceFactory.getDataSource(context)
					.insertOrUpdate(info),
				insertScheduler,
				object : CompleteCallback {
					override fun onComplete() {
						LogUtils.i(
							"${info.trackId}/${info.custom} insert success\uff01\uff01\uff01"
						)
						if (DataSourceFactory.getDataSource(context)
							.getCount() < MAX_SINGLE_REPORT_NUM
							&& !immediatelyUpload
						) {
							TimerUtils.start()
						} else {
							startTask(handler.obtainMessage().apply {
								what = MSG_WAHT_UPLOAD_TASK
								obj = "buried"
							})
						}
					}

					override fun onFailed(throwable: Throwable) {
						LogUtils.e(
							"${info.trackId}/${info.custom} insert failed\uff01\uff01\uff01reason\uff1a$throwable"
						)
					}
				}
			)
		}
		ThreadManager.getInstance().executeLocalTask(task)
	}

	/**
	 * Same flow as the TrackerInfo overload, but it uses the log data source and requests the
	 * "log" upload type.
	 */
	fun add(info: LogInfo, immediatelyUpload: Boolean = false) {
		LogUtils.i(
			"${info.trackId}/${info.custom} start insert\uff01\uff01\uff01"
		)
		val task = Runnable {
			DBExecutor<Any>().executeOperation(
				DataSourceFactory.getLogDataSource(context)
					.insertOrUpdate(info),
				insertScheduler,
				object : CompleteCallback {
					override fun onComplete() {
						LogUtils.i(
							"${info.trackId}/${info.custom} insert success\uff01\uff01\uff01"
						)
						if (DataSourceFactory.getLogDataSource(context)
							.getCount() < MAX_SINGLE_REPORT_NUM
							&& !immediatelyUpload
						) {
							TimerUtils.start()
						} else {
							startTask(handler.obtainMessage().apply {
								what = MSG_WAHT_UPLOAD_TASK
								obj = "log"
							})
						}
					}

					override fun onFailed(throwable: Throwable) {
						LogUtils.e(
							"${info.trackId}/${info.custom} insert failed\uff01\uff01\uff01reason\uff1a$throwable"
						)
					}
				}
			)
		}
		ThreadManager.getInstance().executeLocalTask(task)
	}

	/**
	 * The batch insert has no completion callback, so it never requests an upload itself. For the
	 * "error" type, push is called right after the insert is handed to executeOperation.
	 */
	fun add(eventType: String, eventList: List<TrackerInfo>) {
		val task = Runnable {
			if (eventList.isEmpty()) {
				return@Runnable
			}
			DBExecutor<Any>().executeOperation(
				DataSourceFactory.getDataSource(context)
					.insertOrUpdate(eventList),
				insertScheduler
			)
			if ("error" == eventType) {
				push(eventType, eventList)
			}
		}
		ThreadManager.getInstance().executeLocalTask(task)
	}

	/**
	 * Sends one event straight out without storing it here. A null event, or no network at the
	 * moment the task runs, means nothing is sent.
	 */
	fun push(event: TrackerInfo?) {
		val task = Runnable {
			if (event == null) {
				return@Runnable
			}
			if (hasNetwork()) {
				val impl = EventWrapImpl(context, event)
				execute(impl)
			}
		}
		ThreadManager.getInstance().executeReportTask(task)
	}

	/**
	 * List version of push. An empty list, or no network, means nothing is sent.
	 */
	fun push(type: String, eventList: List<TrackerInfo>) {
		val task = Runnable {
			if (eventList.isEmpty()) {
				return@Runnable
			}
			if (hasNetwork()) {
				val impl = EventWrapImpl(context, eventList)
				execute(impl)
			}
		}
		ThreadManager.getInstance().executeReportTask(task)
	}

	val MSG_WAHT_UPLOAD_TASK = 1
	/**
	 * Checks only the message code, not obj. While any upload message is queued, a new request is
	 * dropped together with its type, so a queued "log" request can absorb a later "buried" one.
	 */
	fun startTask(message: Message) {
		if (!handler.hasMessages(MSG_WAHT_UPLOAD_TASK)) {
			handler.sendMessage(message)
		}
	}

	/**
	 * Does nothing without a network, and otherwise requests an upload of both stores.
	 */
	fun startTaskImmediately() {
		if (hasNetwork()) {
			val msgObj = handler.obtainMessage()
			msgObj.what = MSG_WAHT_UPLOAD_TASK
			msgObj.obj = "all"
			startTask(msgObj)
		}
	}

	internal fun dataPacketAll() {
		dataPacketBuried()
		dataPacketLog()
	}

	/**
	 * Called on the handler's single thread. It reads at most MAX_REPORT_NUM rows starting at
	 * offset 0.
	 */
	internal fun dataPacketBuried() {
		if (DataSourceFactory.getDataSource(context).getCount() <= 0) return

		val eventList =
			DataSourceFactory.getDataSource(context).query(0, MAX_REPORT_NUM)
		if (!eventList.isNullOrEmpty()) {
			execute(EventWrapImpl(context, eventList))
		}
	}

	internal fun dataPacketLog() {
		if (DataSourceFactory.getLogDataSource(context).getCount() <= 0) return

		val eventList =
			DataSourceFactory.getLogDataSource(context).query(0, MAX_REPORT_NUM)
		if (!eventList.isNullOrEmpty()) {
			execute(EventWrapImpl(context, eventList))
		}
	}

	/**
	 * When the batch exceeds the strategy limit, it is split into consecutive slices. For example,
	 * 120 events with a limit of 50 give orgSize 2, and the loop for i = 0..2 sends indices 0–49,
	 * 50–99 and 100–119 as separate requests.
	 */
	private fun <T : LogEvent> execute(eventWrap: EventWrap<T>) {
		val mEvents = eventWrap.mEvents
		if (mEvents.isEmpty()) {
			return
		}
		val size = mEvents.size
		val reportSize: Int =
			mEventStrategy.getMaxReport()
		// Batches larger than the strategy limit are uploaded in chunks of reportSize events
		if (size > mEventStrategy.getMaxReport()) {
			val orgSize = size / reportSize
			for (i in 0 until orgSize + 1) {
				val localEvents = LinkedList<T>()
				var j = reportSize * i
				while (j < reportSize * (i + 1) && j < size) {
					localEvents.add(mEvents[j])
					j++
				}
				EventWrapImpl(context, localEvents).run()
			}
		} else {
			eventWrap.run()
		}
	}

	/**
	 * Returns the same 50 that add uses as its upload threshold, so one request holds at most as
	 * many events as trigger an upload.
	 */
	private val mEventStrategy = object : EventStrategy {
		override fun getMaxReport(): Int {
			return MAX_SINGLE_REPORT_NUM
		}
	}
	private fun hasNetwork(): Boolean {
		return NetworkHelper.getInstance().isNetworkAvailable
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * executor. The single-thread executor runs upload passes one after another, so they never
	 * overlap.
	 */
	inner class ReportHandler(executor: ReportExecutor) : Handler() {
		private val mRef: WeakReference<ReportExecutor>
		private val singleExecutor = Executors.newSingleThreadExecutor()
		override fun handleMessage(msg: Message) {
			super.handleMessage(msg)
			if (msg.what != MSG_WAHT_UPLOAD_TASK) {
				return
			}
			// Every sender in this class sets obj to one of "all", "buried" or "log".
			val type = msg.obj as String
			val executor = mRef.get()
			if (executor != null) {
				try {
					if (executor.hasNetwork()) {
						singleExecutor.submit(object : Runnable {
							override fun run() {
								when (type) {
									"all" -> dataPacketAll()
									"buried" -> dataPacketBuried()
									"log" -> dataPacketLog()
								}
							}
						})
					}
				} catch (e: Throwable) {
					throw e
				}
			}
		}

		init {
			mRef = WeakReference(executor)
		}
	}

	/**
	 * Both reachable statuses trigger an immediate upload, and any other status is only logged.
	 */
	private val mInductor = object : NetworkHelper.NetworkInductor {
		override fun onNetworkChanged(status: NetworkHelper.NetworkStatus) {
			LogUtils.i(status.toString())
			if (status === NetworkHelper.NetworkStatus.NetworkReachableViaWiFi) {
				startTaskImmediately()
			} else if (status === NetworkHelper.NetworkStatus.NetworkReachableViaWWAN) {
				startTaskImmediately()
			}
		}
	}

	fun onDestroy() {
		NetworkHelper.getInstance().removeNetworkInductor(mInductor)
	}

	private var timeStrategy: TimeStrategy = object : TimeStrategy {
		override fun getReportSpace(): Long {
			return MAX_REPORT_INTERVAL_TIME
		}
	}

	/**
	 * This block runs after the property initializers above it, so mInductor already exists when
	 * it is registered.
	 */
	init {
		this.context = context
		NetworkHelper.getInstance().addNetworkInductor(mInductor)
		SysUtil.isMainProcess(this.context)
	}

	companion object {
		const val TAG = "ZY_TRACKER"
		// Maximum number of stored events read per upload pass
		private const val MAX_REPORT_NUM = 200
		// Maximum number of events sent in a single request
		private const val MAX_SINGLE_REPORT_NUM = 50
		/**
		 * Fifteen seconds, in milliseconds, returned by timeStrategy.
		 */
		private const val MAX_REPORT_INTERVAL_TIME = 1000 * 15L
		@Volatile
		private var instance: ReportExecutor? = null
		// Returns the lazily created singleton
		fun getInstance(context: Context): ReportExecutor {
			if (instance == null) {
				synchronized(this) {
					if (instance == null) {
						instance = ReportExecutor(context)
					}
				}
			}
			return instance!!
		}
	}
}
