/*
 * Pairs a command string with the converter that parses its reply; arresult and history are shared
 * instances that Java sees as static fields.
 */
package com.welvedex.htdevice.usb.freestylelibre

class FreeStyleCmdHandler<T>(
    val cmd: String,
    val converter: IUsbDataConverter<T>
) {
    companion object {
        @JvmField
        val arresult = FreeStyleCmdHandler("arresult", FreeStyleLibreResultConverter())

        @JvmField
        val history = FreeStyleCmdHandler("history", FreeStyleLibreHistoryConverter())
    }
}
