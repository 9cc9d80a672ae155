/*
 * Drives a USB HID glucose meter using a byte protocol in which each request gets a reply. create
 * finds the device and wraps it. init opens it once, sends a fixed startup code sequence and reads
 * the serial number, then reports to every observer that called while the open was pending. After
 * that, executeCmd writes a text command and gathers reply chunks until reads come back empty,
 * then hands them to the command's converter. Each reply is read right after its write, so replies
 * are matched to commands only by order.
 */
package com.welvedex.htdevice.usb.freestylelibre

import android.content.Context
import android.util.Log
import com.welvedex.htdevice.usb.InitObserver

class FreeStyleOtgDevice(
    private val usbDevice: UsbHidDevice,
) {

    companion object {

        fun create(context: Context): FreeStyleOtgDevice? {
            // Returns null when the factory yields no device for these ids.
            return UsbHidDevice.factory(context, 0x1A61, 0x3650)?.let {
                FreeStyleOtgDevice(it)
            }
        }
    }

    private var init = false
    private var initializing: Boolean = false
    private var sn: String? = null
    private val initObserverSet = HashSet<InitObserver>()


    /**
     * Calls made while an open is pending only queue their observer. Once an open has succeeded, a
     * call answers at once without touching the device.
     */
    fun init(context: Context, initObserver: InitObserver) {
        if (init) {
            initObserver.initSuccess()
            return
        }
        initObserverSet.add(initObserver)
        if (initializing) {
            return
        }
        initializing = true
        usbDevice.open(context, object : OnUsbHidDeviceListener {
            override fun onUsbHidDeviceConnected(device: UsbHidDevice) {
                // initDeviceState must run first because it sets init, and without init
                // readSerialNumber returns null.
                initDeviceState()
                readSerialNumber()
                onInitFinish(true)
            }

            override fun onUsbHidDeviceConnectFailed(device: UsbHidDevice) {
                init = false
                onInitFinish(false)
            }

            override fun log(tag: String, message: String) {
                Log.d(tag, message)
            }
        })
    }

    fun close() {
        if (init) {
            usbDevice.close()
        }
    }

    private fun onInitFinish(success: Boolean) {
        initObserverSet.forEach {
            if (success) {
                it.initSuccess()
            } else {
                it.initFailed()
            }
        }
        // Clearing the set stops observers being told twice. Resetting initializing lets a later
        // init retry after a failed open.
        initObserverSet.clear()
        initializing = false
    }

    fun initDeviceState() {
        init = true
        sendSingleCodeAndResult(0x04)
        sendSingleCodeAndResult(0x05)
        sendSingleCodeAndResult(0x14)
        sendSingleCodeAndResult(0x14)
        sendSingleCodeAndResult(0x01)
    }

    fun readSerialNumber(): String? {
        if (!init) return null
        // Only a serial that passed verifySn is cached; an unverified one is still returned but is
        // read again on the next call.
        sn?.let { return it }
        sendCmd(usbDevice, "sn")
        val result = read(usbDevice)
        val commandResult = FreeStyleLibreByteUtil.composeString(result)
        val sn = FreeStyleLibreByteUtil.extractSerialNumber(commandResult)
        print(sn ?: "the 'sn' is null")
        if (verifySn(sn)) {
            this@FreeStyleOtgDevice.sn = sn
        }
        return sn
    }

    /**
     * Returns null if init has not succeeded or if the reply contained a failure marker.
     */
    fun <T> executeCmd(cmdHandler: FreeStyleCmdHandler<T>): T? {
        if (!init) {
            return null
        }
        sendCmd(usbDevice, cmdHandler.cmd)
        return readDataList(usbDevice)?.let {
            cmdHandler.converter.convert(
                it,
                FreeStyleLibreDeviceDataType.ALL
            )
        }
    }

    private fun verifySn(sn: String?): Boolean {
        if (sn == null) {
            return false
        }
        return sn.startsWith("JEM", ignoreCase = true) || sn.length < 20
    }

    /**
     * Its only caller discards the returned reply, which is composed here just to be printed.
     */
    private fun sendSingleCodeAndResult(data: Byte): String {
        val packageCmdForSingleCode =
            FreeStyleLibreByteUtil.packageCmdForSingleCode(data, usbDevice.writeMaxPacketSize)
        usbDevice.write(packageCmdForSingleCode)
        val read = read(usbDevice)
        val composeString = FreeStyleLibreByteUtil.composeString(read)
        print(composeString)
        return composeString
    }

    private fun sendCmd(device: UsbHidDevice, cmd: String): Boolean {
        print("sendCMD:$cmd")
        val packageCmd = FreeStyleLibreByteUtil.packageCmd(cmd)
        val write = device.write(packageCmd)
        // True only when the write reports every packaged byte as written.
        return packageCmd.size == write
    }

    private fun read(device: UsbHidDevice): ByteArray {
        return device.read(device.readMaxPacketSize)
    }

    /**
     *连续读取若干次没数据，判定数据结束
     */
    private fun readDataList(device: UsbHidDevice): ArrayList<String>? {
        // Chunks are kept in arrival order. Three empty reads in a row end the list, and the first
        // two of that run are still composed and added. A chunk containing "Fail" discards
        // everything and yields null.
        val arrayList = arrayListOf<String>()
        var emptyCount = 0
        while (true) {
            val data = read(device)
            if (data.isEmpty()) {
                emptyCount++
            } else {
                emptyCount = 0
            }
            if (emptyCount >= 3) {
                break
            } else {
                val composeString = FreeStyleLibreByteUtil.composeString(data)
                arrayList.add(composeString)
                if (composeString.contains("Fail")) {
                    return null
                }
            }
        }
        return arrayList
    }


}
