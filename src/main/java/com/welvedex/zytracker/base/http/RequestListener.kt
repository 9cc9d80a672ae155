package com.welvedex.zytracker.base.http

interface  RequestListener<T> {
    fun onSuccess(result: T)
    /**
     * The error code is a String; the message and Throwable may be missing.
     */
    fun onError(code: String?, message: String?, throwable: Throwable?)
}
