/*
 * Receives setup success or failure and supplies the current user id.
 */
package com.welvedex.zytracker

interface TrackerCallback {
    fun initSuccess()
    fun onError(exception:Exception)

    val userId: Long
}
