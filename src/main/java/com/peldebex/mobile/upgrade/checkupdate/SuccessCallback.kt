/*
 * Receives the non-null Boolean that InlineUpdateResult relays from the dialog.
 */
package com.peldebex.mobile.upgrade.checkupdate

interface SuccessCallback {
    fun onSuccess(result: Boolean)
}
