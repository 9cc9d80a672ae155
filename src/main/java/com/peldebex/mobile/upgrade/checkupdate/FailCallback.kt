/*
 * Tells InlineUpdateResult callers that the dialog reported no result.
 */
package com.peldebex.mobile.upgrade.checkupdate

interface FailCallback {
    fun onFailed()
}
