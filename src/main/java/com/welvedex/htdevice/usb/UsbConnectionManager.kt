/*
 * Keeps at most one USB device session and completes Flutter results for it. connectTo maps a
 * device name to a UsbDeviceEnum entry and has that entry's factory build a connection under a
 * fresh token. It answers once the connection's asynchronous init reports back. Dart must pass
 * that token to later read, readSN, readAndClose and closeWithCheck calls, and checkToken compares
 * it with the current connection. The session is described by three fields: connecting while init
 * is pending, plus the device entry and the connection once chosen. close clears the last two and
 * runs before switching devices and after readAndClose.
 */
package com.welvedex.htdevice.usb

import android.content.Context
import io.flutter.plugin.common.MethodChannel

/**
 * 设备连接管理中枢
 */
internal class UsbConnectionManager {


    /**
     * 正在连接中
     */
    var connecting = false

    /**
     * 当前已连接设备
     */
    var currentDeviceEnum: UsbDeviceEnum? = null

    /**
     * 当前连接
     */
    var currentConnection: UsbConnection? = null

    /**
     * 链接指定设备
     *
     * @param context 安卓上下文
     * @param nameKey 设备枚举名
     * @param result 连接结果
     */
    fun connectTo(context: Context, nameKey: String, result: MethodChannel.Result) {
        // While an init is pending, every new request is refused, even one for the same device,
        // rather than queued.
        if (connecting) {
            result.error(
                "error",
                "UsbConnectionManager::connectTo->$nameKey refused.",
                "${currentDeviceEnum?.name} is connecting."
            )
            return
        }
        // Any other open connection is closed first, so at most one device is open at a time; the
        // device already open answers with its token below.
        if (currentDeviceEnum?.name != nameKey) close()

        try {

            // valueOf throws for an unknown name, including the "" default; the catch below
            // reports it. Example: with ADCFreeStyleLibre open, a request for "Foo" first closes
            // that device, then fails here.
            val ude = UsbDeviceEnum.valueOf(nameKey)

            // Reached with a match only when the names were equal, since any other name was
            // cleared by close above. The existing token is returned and no new connection is
            // made. The !! relies on currentDeviceEnum and currentConnection being set and cleared
            // together.
            if (currentDeviceEnum == ude) {
                result.success(currentConnection!!.token)
                return
            }

            // Set before create and init so that requests arriving during the asynchronous init
            // hit the refusal above.
            connecting = true
            currentDeviceEnum = ude
            // The counter lives in the companion, so it is shared by all managers in the process
            // and never reset. The first connection gets 1048576 and the next 1048577, and failed
            // attempts also use up a token.
            val token = tokenInCreasing
            tokenInCreasing++
            currentConnection = ude.connectionFactory.create(context, token, ude.pid, ude.vid)

            // Exactly one of the two callbacks is expected to complete the result. Until then
            // connecting stays true.
            currentConnection?.init(context, object : InitObserver {
                override fun initSuccess() {
                    connecting = false
                    result.success(token)
                }

                override fun initFailed() {
                    connecting = false
                    // Failure clears the session without calling close on the connection.
                    currentDeviceEnum = null
                    currentConnection = null
                    result.error("error", "UsbConnection::init->failed.", "nameKey:$nameKey")
                }
            }) ?: let {
                // Reached only when the factory returned null. init returns Unit, so the safe call
                // yields null only when there is no connection.
                connecting = false
                currentDeviceEnum = null
                currentConnection = null
                result.error(
                    "error",
                    "UsbConnection::null",
                    "nameKey:$nameKey"
                )
            }

        } catch (e: Exception) {
            // Covers valueOf and any synchronous throw from create or init, leaving no half-set
            // session.
            currentDeviceEnum = null
            currentConnection = null
            connecting = false
            result.error("error", e.message, "")
        }
    }

    /**
     * 检查token是否能对上当前连接
     */
    private fun checkToken(token: Int, channelResult: MethodChannel.Result): Boolean {
        // Fails both when nothing is open and when the token is stale. The error is reported here,
        // so callers just return on false.
        if (currentConnection == null || token != currentConnection?.token) {
            channelResult.error(
                "error",
                "UsbConnectionManager::checkToken->token is invalid.",
                if (currentConnection == null) "currentConnection is null" else
                    "${currentConnection.toString()}"
            )
            return false
        }
        return true
    }

    /**
     * 读取设备序列号
     *
     * @param token 形参校验
     * @param channelResult 返回结果
     */
    fun readSN(token: Int, channelResult: MethodChannel.Result) {

        if (!checkToken(token, channelResult)) return

        // An empty serial number is treated the same as null and answered with an error.
        val sn = currentConnection!!.readSerialNumber()
        if (!sn.isNullOrEmpty()) {
            channelResult.success(sn)
        } else {
            channelResult.error("error", "UsbConnectionManager::readSN->sn is null", "")
        }

    }

    /**
     * 读取当前已连接设备的数据，然后断开
     *
     * @param token 形参校验
     * @param channelResult 返回结果
     */
    fun readAndClose(token: Int, channelResult: MethodChannel.Result) {

        if (!checkToken(token, channelResult)) return

        // Data is read before closing. The connection is closed even when nothing was read, so the
        // token is invalid afterward in both cases.
        val result = currentConnection!!.readAllData()
        close()
        if (!result.isNullOrEmpty()) {
            channelResult.success(result)
        } else {
            channelResult.error("error", "UsbConnectionManager::readAndClose->result is null", "")
        }
    }

    /**
     * 读取当前已连接设备的指定命令返回的数据，数据接口与readAndClose相同
     *
     * @param token 形参校验
     * @param channelResult 返回结果
     */
    fun read(token: Int, channelResult: MethodChannel.Result, cmd: String) {

        if (!checkToken(token, channelResult)) return

        // Unlike readAndClose, the connection stays open, so the same token remains usable.
        val result = currentConnection!!.read(cmd)

        if (!result.isNullOrEmpty()) {
            channelResult.success(result)
        } else {
            channelResult.error("error", "UsbConnectionManager::read->result is null", "")
        }
    }

    /**
     * 带形参检测的断开连接
     */
    fun closeWithCheck(token: Int?, channelResult: MethodChannel.Result) {

        //当存在参数且不与当前token匹配时拒绝断开，不存在参数则默认断开
        if (token != null && !checkToken(token, channelResult))
            return
        //关闭连接
        val successToken = currentConnection?.token ?: -1
        close()
        channelResult.success(successToken)
    }

    /**
     * 断开当前连接
     */
    fun close() {
        // connecting is left unchanged, so a close during a pending init does not lift the refusal
        // in connectTo.
        currentConnection?.close()
        currentConnection = null
        currentDeviceEnum = null
    }

    companion object {

        private var tokenInCreasing: Int = 1048576
    }
}
