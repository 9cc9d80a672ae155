/*
 * Callback for operations that return a value: it gets the result or a failure.
 */
package com.welvedex.zytracker.data.db

interface DBCallback<T> : SuccessCallback<T>, FailedCallback {
    override fun onFailed(throwable: Throwable)
    override fun onSuccess(t: T)
}
