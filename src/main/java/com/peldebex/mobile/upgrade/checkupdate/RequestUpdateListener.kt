/*
 * Carries the dialog's outcome; InlineUpdateResult treats null as failure.
 */
package com.peldebex.mobile.upgrade.checkupdate

import java.io.Serializable

interface RequestUpdateListener : Serializable {
    fun onRequest(isClick:Boolean?)
}
