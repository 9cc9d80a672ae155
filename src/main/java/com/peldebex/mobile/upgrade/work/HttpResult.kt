package com.peldebex.mobile.upgrade.work

/**
 * What a request gave: the data, or why there is none.
 */
sealed class HttpResult<out T> {
    data class Success<out T>(val data: T) : HttpResult<T>()
    data class Error(val exception: Exception) : HttpResult<Nothing>()
}
