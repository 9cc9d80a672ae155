/*
 * Turns a command's text reply chunks into a typed result.
 */
package com.welvedex.htdevice.usb.freestylelibre

fun interface IUsbDataConverter<T> {
    fun convert(sourceData: List<String>, dataType: FreeStyleLibreDeviceDataType): T
}
