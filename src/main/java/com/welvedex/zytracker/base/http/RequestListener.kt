package com.welvedex.zytracker.base.http

interface  RequestListener<T> {
    fun onSuccess(result: T)
    /**
     * The error code is a String, and a Throwable must always be passed, even for server-reported
     * errors.
     */
    fun onError(code: String, message: String, throwable: Throwable)
}
