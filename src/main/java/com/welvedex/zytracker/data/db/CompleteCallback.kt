/*
 * Callback for operations with no result: it gets completion or a failure.
 */
package com.welvedex.zytracker.data.db

interface CompleteCallback : FailedCallback {
    fun onComplete()
    override fun onFailed(throwable: Throwable)
}
