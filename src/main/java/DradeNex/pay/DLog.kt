/*
 * Writes Android error and debug logs only while isDebug is true, and isDebug stays false until
 * openDebug is called.
 */
package DradeNex.pay

import android.util.Log

object DLog {
    var isDebug = false
    fun openDebug() {
        isDebug = true
    }

    fun e(tag: String, msg: String) {
        if (isDebug) Log.e(tag, msg)
    }

    fun d(tag: String, msg: String) {
        if (isDebug) Log.d(tag, msg)
    }
}
