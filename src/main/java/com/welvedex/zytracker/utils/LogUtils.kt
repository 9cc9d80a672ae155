/*
 * Thin wrappers over android.util.Log that write under one fixed tag, and only while isDebug is
 * true. Otherwise every call does nothing.
 */
package com.welvedex.zytracker.utils

import android.util.Log
import com.welvedex.zytracker.isDebug

class LogUtils {

    companion object {
        private const val TAG = "ZYTracker"

        fun v(msg: String) {
            if (isDebug) {
                Log.v(TAG, msg)
            }
        }

        fun i(msg: String) {
            if (isDebug == true) {
                Log.i(TAG, msg)
            }
        }

        fun w(msg: String) {
            if (isDebug) {
                Log.w(TAG, msg)
            }
        }

        fun e(msg: String) {
            if (isDebug) {
                Log.e(TAG, msg)
            }
        }
    }
}
