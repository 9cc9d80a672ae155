/*
 * Measures how long a page stays in the foreground from lifecycle callbacks: ON_RESUME stores a
 * start time, and ON_PAUSE stores an end time and reports the difference through ZYTracker. The
 * other lifecycle hooks do nothing, and trackPV runs only when a caller invokes it.
 */
package com.welvedex.zytracker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.welvedex.zytracker.utils.CommonLog

class PageStayObserver(var pageId: String, var pageName: String = "") : LifecycleObserver {
    /**
     * -1 means not set; trackStayTime reports only when both times are set.
     */
    var startTime: Long = -1
    var endTime: Long = -1
    var stayTime: Long = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        startTime = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        endTime = System.currentTimeMillis()
        CommonLog.d("LifeCircleObserver========onPause----------endTime:$endTime")
        trackStayTime()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
    }

    fun trackPV() {
        CommonLog.d("LifeCircleObserver========trackPV----------pageId:$pageId")
        ZYTracker.pushPVEvent(pageId, "")
    }

    fun trackStayTime() {
        if (startTime != -1L && endTime != -1L) {
            // A resume at 1000 ms and a pause at 4500 ms give 3500 ms.
            stayTime = endTime - startTime
            CommonLog.d("LifeCircleObserver========trackStayTime----------stayTime:$stayTime")
            ZYTracker.trackPageFinish("",startTime, stayTime)
            // Resetting both means a second pause without a new resume reports nothing.
            startTime = -1
            endTime = -1
        }
    }
}
