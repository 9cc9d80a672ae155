/*
 * Base for a device-specific USB link. It carries a manager-issued token plus the device's pid and
 * vid. init connects without blocking and reports through InitObserver; reads and close follow.
 */
package com.welvedex.htdevice.usb

import android.content.Context

abstract class UsbConnection(val token: Int, val pid: Int, val vid: Int) {
    /**
     * 连接，异步非阻塞
     * @param initObserver 初始化结果回调
     */
    abstract fun init(context: Context, initObserver: InitObserver)

    /**
     * 读取数据
     */
    abstract fun readAllData(): String?

    /**
     * 读取指定命令返回的数据
     */
    abstract fun read(cmd: String): String?

    /**
     * 读取序列号
     */
    abstract fun readSerialNumber(): String?

    /**
     * 关闭连接
     */
    abstract fun close()


}
