/*
 * Callbacks for the outcome of opening a USB HID device, plus a logging hook.
 */
package com.welvedex.htdevice.usb.freestylelibre

interface OnUsbHidDeviceListener {
    fun onUsbHidDeviceConnected(device: UsbHidDevice)
    fun onUsbHidDeviceConnectFailed(device: UsbHidDevice)
    fun log(tag: String, message: String)
}
