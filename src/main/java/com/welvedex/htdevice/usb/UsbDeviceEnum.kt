/*
 * Lists the supported USB devices. connectTo looks entries up by name and uses their pid, vid and
 * connection factory.
 */
package com.welvedex.htdevice.usb

import com.welvedex.htdevice.usb.connection_factory.FreeStyleLibreConnectionFactory

/**
 * 设备枚举，用于获取type
 */
internal enum class UsbDeviceEnum(val pid: Int, val vid: Int, val connectionFactory: UsbConnectionFactory) {
    ADCFreeStyleLibre(
        13904, 6753, FreeStyleLibreConnectionFactory()
    )
    ;
}
