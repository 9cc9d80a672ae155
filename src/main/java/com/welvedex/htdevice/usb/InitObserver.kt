/*
 * Callback pair through which a UsbConnection reports the outcome of its asynchronous init.
 */
package com.welvedex.htdevice.usb

interface InitObserver {
    /**
     * 初始化完成
     */
    fun initSuccess()

    /**
     * 初始化失败
     */
    fun initFailed()
}
