/*
 * Builds a connection for a device. A null return is reported by connectTo as
 * "UsbConnection::null".
 */
package com.welvedex.htdevice.usb

import android.content.Context

/// 连接工厂接口
internal interface UsbConnectionFactory {
    fun create(context: Context, token: Int, pid: Int, vid: Int): UsbConnection?
}
