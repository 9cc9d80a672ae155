/*
 * Adapts a FreeStyleOtgDevice to the UsbConnection contract. init, readSerialNumber and close go
 * straight to the device. readAllData reads the serial number, runs the shared arresult and
 * history handlers and packs the three results into one JSON string. read wraps any command in a
 * handler with DefaultCMDConverter, so the caller gets the reply packets back as plain list text.
 */
package com.welvedex.htdevice.usb.connection_factory

import android.content.Context

import com.welvedex.htdevice.usb.InitObserver
import com.welvedex.htdevice.usb.UsbConnection
import com.welvedex.htdevice.usb.freestylelibre.DefaultCMDConverter
import com.welvedex.htdevice.usb.freestylelibre.FreeStyleCmdHandler
import com.welvedex.htdevice.usb.freestylelibre.FreeStyleLibreSugarData
import com.welvedex.htdevice.usb.freestylelibre.FreeStyleOtgDevice

class FreeStyleLibreConnection(
    private val device: FreeStyleOtgDevice,
    token: Int,
    pid: Int,
    vid: Int
) : UsbConnection(token, pid, vid) {

    override fun init(context: Context, initObserver: InitObserver) {
        device.init(context, initObserver)
    }

    override fun readSerialNumber(): String? {
        return device.readSerialNumber()
    }

    override fun readAllData(): String? {
        val sn = device.readSerialNumber()
        val instantData = device.executeCmd(FreeStyleCmdHandler.arresult)
        val historyData = device.executeCmd(FreeStyleCmdHandler.history)
        // If any of the three reads returns null, the whole result is null, so no partial JSON is
        // ever produced.
        return if (
            sn != null &&
            instantData != null &&
            historyData != null
        ) {
            FreeStyleLibreSugarData(sn, instantData, historyData).toJson()
        } else null
    }

    override fun read(cmd: String): String? {
        return device.executeCmd(
            FreeStyleCmdHandler(cmd, DefaultCMDConverter())
        )
    }

    override fun close() {
        device.close()
    }
}
