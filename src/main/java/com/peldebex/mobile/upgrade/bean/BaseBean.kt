/*
 * Generic response wrapper holding an ok flag, an Error and a typed result.
 */
package com.peldebex.mobile.upgrade.bean

data class BaseBean<out T>(
        val ok: Boolean,
        val error: Error,
        val result: T
)
