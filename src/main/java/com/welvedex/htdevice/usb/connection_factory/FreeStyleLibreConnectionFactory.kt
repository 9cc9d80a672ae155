/*
 * Builds a FreeStyleLibreConnection for the given token, pid and vid, and returns null when
 * FreeStyleOtgDevice.create returns null, so callers must handle a missing connection.
 */
package com.welvedex.htdevice.usb.connection_factory

import android.content.Context

import com.welvedex.htdevice.usb.UsbConnection
import com.welvedex.htdevice.usb.UsbConnectionFactory
import com.welvedex.htdevice.usb.freestylelibre.FreeStyleOtgDevice

class FreeStyleLibreConnectionFactory : UsbConnectionFactory {
    override fun create(context: Context, token: Int, pid: Int, vid: Int): UsbConnection? {
        val device = FreeStyleOtgDevice.create(context)
        return if (device != null)
            FreeStyleLibreConnection(device, token, pid, vid)
        else null
    }
}
