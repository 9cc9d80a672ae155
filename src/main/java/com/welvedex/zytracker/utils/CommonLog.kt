package com.welvedex.zytracker.utils

import android.util.Log
import com.welvedex.zytracker.isDebug

/**
 * Debug log of the tracker's lifecycle observers; silent unless isDebug.
 */
object CommonLog {
    private const val TAG = "ZYTracker"

    fun d(msg: String) {
        d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        if (isDebug) {
            Log.d(tag, msg)
        }
    }
}
