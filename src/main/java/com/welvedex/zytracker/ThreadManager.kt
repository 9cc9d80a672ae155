/*
 * Holds a process-wide set of thread pools that runs background work by kind: local, network and
 * report tasks go to private pools, and event inserts go to a public pool. getInstance builds the
 * single instance lazily, and its init block fills the private pools, so every execute method
 * finds a pool ready. Delayed variants wrap the task in DelayRunnable, which waits on a pool
 * thread before running it. Each execute call returns the pool's Future for the submitted task.
 */
package com.welvedex.zytracker

import com.welvedex.zytracker.utils.DeviceUtil
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ThreadManager {

    /**
     * 负责插入事件的线程池
     */
    val insertExecutor = ThreadPoolExecutor(
        3
        , DeviceUtil.getCpuCount() * 2 + 1,
        30, TimeUnit.SECONDS,
        LinkedBlockingQueue<Runnable>(),
        InstanceFactory("thread-insert-event"))
    /**
     * 本地task执行
     */
    fun executeLocalTask(task: Runnable): Future<*> {
        return runLocalTask(task)
    }

    /**
     * 延时本地task执行
     */
    fun executeLocalTask(
        task: Runnable,
        delay: Long,
    ): Future<*> {
        return runLocalTask(task, delay)
    }

    /**
     * 网络task执行
     */
    fun executeNetworkTask(task: Runnable): Future<*> {
        return runNetworkTask(task)
    }

    /**
     * 延时网络task执行
     */
    fun executeNetworkTask(
        task: Runnable,
        delay: Long,
    ): Future<*> {
        return runNetworkTask(task, delay)
    }

    fun executeReportTask(task: Runnable): Future<*> =
        runReportTask(task)

    private var mLocalExecutor: ThreadPoolExecutor? = null
    private var mNetworkExecutor: ThreadPoolExecutor? = null
    private var mReportExecutor: ThreadPoolExecutor? = null

    private val netExecutor: Executor?
        get() = mNetworkExecutor

    private val locExecutor: Executor?
        get() = mLocalExecutor

    private fun initExecutors() {
        // All pools use an unbounded queue, so once the core threads are busy, extra tasks wait in
        // the queue instead of starting threads up to the maximum.
        mLocalExecutor = ThreadPoolExecutor(3, 5, 30, TimeUnit.SECONDS,
                LinkedBlockingQueue<Runnable>(),
                InstanceFactory("thread-local"))

        mReportExecutor = ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>(),
            InstanceFactory("thread-report"))

        mNetworkExecutor = ThreadPoolExecutor(
            2,
            5,
            30,
            TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>(),
            InstanceFactory("thread-network")
        )

    }

    private fun runLocalTask(runnable: Runnable): Future<*> {
        // These pools are non-null from construction; close is the only place that sets them back
        // to null.
        return this.mLocalExecutor!!.submit(runnable)
    }

    private fun runLocalTask(runnable: Runnable, delay: Long): Future<*> {
        // The delay is spent inside the pool, so a delayed task holds one of its threads while it
        // sleeps.
        return this.mLocalExecutor!!.submit(DelayRunnable(runnable, delay))
    }

    private fun runNetworkTask(runnable: Runnable): Future<*> {
        return this.mNetworkExecutor!!.submit(runnable)
    }

    private fun runNetworkTask(runnable: Runnable, delay: Long): Future<*> {
        return this.mNetworkExecutor!!.submit(DelayRunnable(runnable, delay))
    }

    private fun runReportTask(runnable: Runnable): Future<*> {
        return this.mReportExecutor!!.submit(runnable)
    }

    private fun close() {
        if (null != mLocalExecutor) {
            // shutdown stops new submissions while tasks already queued still run.
            mLocalExecutor!!.shutdown()
            mLocalExecutor!!.corePoolSize = 0
            mLocalExecutor = null
        }
        if (null != mNetworkExecutor) {
            mNetworkExecutor!!.shutdown()
            mNetworkExecutor!!.corePoolSize = 0
            mNetworkExecutor = null
        }
        if (null != mReportExecutor) {
            mReportExecutor!!.shutdown()
            mReportExecutor!!.corePoolSize = 0
            mReportExecutor = null
        }
    }

    inner class DelayRunnable(private val delayTask: Runnable?, private val delayTime: Long) :
            Runnable {
        override fun run() {
            // A negative delay skips the sleep and runs the task at once.
            if (delayTime >= 0) {
                try {
                    Thread.sleep(delayTime)
                } catch (e: InterruptedException) {
                    // Nothing to do here
                }

            }
            // An interrupt during the sleep is swallowed and the task still runs, so cancelling
            // the Future with interruption only shortens the wait.
            delayTask?.run()
        }
    }

    inner class InstanceFactory(private val threadName: String) : ThreadFactory {
        private val mCount = AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r)
            // Each factory keeps its own counter starting at 1, giving names such as thread-local1
            // and thread-local2.
            thread.name = threadName + mCount.getAndIncrement()
            return thread
        }
    }

    companion object {
        @Volatile
        private var instance: ThreadManager? = null

        fun getInstance(): ThreadManager =
            instance ?: synchronized(this) {
                // This is double-checked locking: the volatile field lets the unlocked read see a
                // fully built instance, and the second check stops two threads from both creating
                // one.
                instance ?: ThreadManager().also { instance = it }
            }
    }

    /**
     * This block sits after the pool fields, whose null initializers run first; if it were placed
     * above them, its pools would be overwritten with null.
     */
    init {
        initExecutors()
    }
}
