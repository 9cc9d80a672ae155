package com.welvedex.htdevice.usb.freestylelibre

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build

/**
 * A USB HID device over Android's USB host API: its HID interface with one interrupt endpoint in
 * each direction. Writes and reads are synchronous; a read that finds nothing returns an empty
 * array after a short timeout.
 */
class UsbHidDevice private constructor(
    private val usbManager: UsbManager,
    private val usbDevice: UsbDevice,
    private val hidInterface: UsbInterface,
    private val inEndpoint: UsbEndpoint,
    private val outEndpoint: UsbEndpoint,
) {
    val writeMaxPacketSize: Int get() = outEndpoint.maxPacketSize
    val readMaxPacketSize: Int get() = inEndpoint.maxPacketSize
    private var connection: UsbDeviceConnection? = null

    companion object {
        private const val ACTION_USB_PERMISSION = "com.welvedex.htdevice.USB_PERMISSION"
        private const val WRITE_TIMEOUT = 1000
        private const val READ_TIMEOUT = 200

        /**
         * The attached device with these ids that has a HID interface, or null.
         */
        fun factory(context: Context, vid: Int, pid: Int): UsbHidDevice? {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager? ?: return null
            val device = usbManager.deviceList.values.firstOrNull { it.vendorId == vid && it.productId == pid }
                ?: return null
            for (i in 0 until device.interfaceCount) {
                val intf = device.getInterface(i)
                if (intf.interfaceClass != UsbConstants.USB_CLASS_HID) continue
                var input: UsbEndpoint? = null
                var output: UsbEndpoint? = null
                for (e in 0 until intf.endpointCount) {
                    val endpoint = intf.getEndpoint(e)
                    if (endpoint.type != UsbConstants.USB_ENDPOINT_XFER_INT) continue
                    if (endpoint.direction == UsbConstants.USB_DIR_IN) input = endpoint else output = endpoint
                }
                if (input != null && output != null) {
                    return UsbHidDevice(usbManager, device, intf, input, output)
                }
            }
            return null
        }
    }

    /**
     * Opens the device, asking the user for permission first when the app has none.
     */
    fun open(context: Context, listener: OnUsbHidDeviceListener) {
        if (usbManager.hasPermission(usbDevice)) {
            connect(listener)
            return
        }
        val appContext = context.applicationContext
        appContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                appContext.unregisterReceiver(this)
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    connect(listener)
                } else {
                    listener.log("UsbHidDevice", "permission denied")
                    listener.onUsbHidDeviceConnectFailed(this@UsbHidDevice)
                }
            }
        }, IntentFilter(ACTION_USB_PERMISSION), if (Build.VERSION.SDK_INT >= 33) Context.RECEIVER_NOT_EXPORTED else 0)
        val flags = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0
        usbManager.requestPermission(
            usbDevice,
            PendingIntent.getBroadcast(appContext, 0, Intent(ACTION_USB_PERMISSION).setPackage(appContext.packageName), flags)
        )
    }

    private fun connect(listener: OnUsbHidDeviceListener) {
        val opened = usbManager.openDevice(usbDevice)
        if (opened == null || !opened.claimInterface(hidInterface, true)) {
            opened?.close()
            listener.log("UsbHidDevice", "cannot open ${usbDevice.deviceName}")
            listener.onUsbHidDeviceConnectFailed(this)
            return
        }
        connection = opened
        listener.onUsbHidDeviceConnected(this)
    }

    /** The number of bytes written, or -1. */
    fun write(data: ByteArray): Int {
        return connection?.bulkTransfer(outEndpoint, data, data.size, WRITE_TIMEOUT) ?: -1
    }

    /** What the device has sent, up to size bytes; empty when it has sent nothing. */
    fun read(size: Int): ByteArray {
        val buffer = ByteArray(size)
        val n = connection?.bulkTransfer(inEndpoint, buffer, size, READ_TIMEOUT) ?: -1
        return if (n > 0) buffer.copyOf(n) else ByteArray(0)
    }

    fun close() {
        connection?.releaseInterface(hidInterface)
        connection?.close()
        connection = null
    }
}
