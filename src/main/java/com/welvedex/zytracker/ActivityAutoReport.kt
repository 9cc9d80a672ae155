/*
 * Logs seven Activity lifecycle transitions through CommonLog.d under one tag, each as the
 * callback name, a double dash and the activity's simple class name. It keeps no state and does
 * nothing else. It receives calls only once it is registered with
 * Application.registerActivityLifecycleCallbacks.
 */
package com.welvedex.zytracker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.welvedex.zytracker.utils.CommonLog

class ActivityAutoReport : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // For an activity class MainActivity this logs "onActivityCreated——MainActivity".
        CommonLog.d(TAG, "onActivityCreated——" + activity.javaClass.simpleName)
    }

    override fun onActivityResumed(activity: Activity) {
        CommonLog.d(TAG, "onActivityResumed——" + activity.javaClass.simpleName)
    }

    override fun onActivityPaused(activity: Activity) {
        CommonLog.d(TAG, "onActivityPaused——" + activity.javaClass.simpleName)
    }

    override fun onActivityStarted(activity: Activity) {
        CommonLog.d(TAG, "onActivityStarted——" + activity.javaClass.simpleName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        CommonLog.d(TAG, "onActivityDestroyed——" + activity.javaClass.simpleName)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        CommonLog.d(TAG, "onActivitySaveInstanceState——" + activity.javaClass.simpleName)
    }

    override fun onActivityStopped(activity: Activity) {
        CommonLog.d(TAG, "onActivityStopped——" + activity.javaClass.simpleName)
    }

    companion object {
        /**
         * Evaluates to "ActivityAutoReport", the class's simple name.
         */
        val TAG: String = ActivityAutoReport::class.java.simpleName
    }
}
