/*
 * The failure half shared by CompleteCallback and DBCallback; it receives the error.
 */
package com.welvedex.zytracker.data.db

interface FailedCallback {
    fun onFailed(throwable: Throwable)
}
