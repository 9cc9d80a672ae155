/*
 * Ignores the data type and returns the packet list's toString text, for example "[a, b]".
 */
package com.welvedex.htdevice.usb.freestylelibre

class DefaultCMDConverter : IUsbDataConverter<String> {
    override fun convert(sourceData: List<String>, dataType: FreeStyleLibreDeviceDataType): String {
        return sourceData.toString()
    }
}
