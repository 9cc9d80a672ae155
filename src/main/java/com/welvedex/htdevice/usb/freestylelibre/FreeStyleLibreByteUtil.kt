/*
 * Formats byte arrays as hex, decimal or text, builds outgoing command frames and pulls the serial
 * number out of a reply.
 */
package com.welvedex.htdevice.usb.freestylelibre

import java.nio.charset.Charset

object FreeStyleLibreByteUtil {
    fun compose16String(bytes: ByteArray) = buildString {
        bytes.forEach {
            // toHexString widens the byte with its sign and adds no padding, so 10 gives "a" and
            // -1 gives "ffffffff".
            append(Integer.toHexString(it.toInt()))
            append(" ")
        }
    }

    fun compose10String(bytes: ByteArray) = buildString {
        bytes.forEach {
            append(it)
            append(" ")
        }
    }

    fun composeString(bytes: ByteArray) = String(
        bytes,
        Charset.defaultCharset()
    )

    /**
     * Returns capacity bytes with cmd at index 0 and zeros after it; a capacity of 0 throws.
     */
    fun packageCmdForSingleCode(cmd: Byte, capacity: Int): ByteArray {
        return ByteArray(capacity).apply {
            this[0] = cmd
        }
    }

    /**
     * The length byte counts the bytes that follow it, which are 0x24, the command, 0x3f and CR
     * LF. So "ab" becomes 0x60, 6, 0x24, 'a', 'b', 0x3f, 0x0D, 0x0A.
     */
    fun packageCmd(cmd: String): ByteArray {
        val cmdBytes = cmd.toByteArray()
        val packageCmd = mutableListOf<Byte>().apply {
            // 命令包头
            add(0x60)
            // 长度
            add((cmdBytes.size + 4).toByte())
            add(0x24)
            addAll(cmdBytes.toList())
            add(0x3f)
            add(0x0D)
            add(0x0A)
        }

        val byteArr = ByteArray(packageCmd.size)
        for (index in 0..packageCmd.lastIndex) {
            byteArr[index] = packageCmd[index]
        }

        return byteArr
    }

    fun extractSerialNumber(originalSn: String): String? {
        // A reply that does not contain "OK" yields null.
        if (!originalSn.contains("OK")) return null

        var sn = originalSn

        when {
            // For a "`&" prefix, the two prefix characters are dropped and the text is cut at the
            // first CRLF, so "`&JEM1\r\nOK" gives "JEM1".
            sn.startsWith("`&") -> {
                val index = sn.indexOf("\r\n")
                sn = if (index == -1) {
                    sn.substring(2)
                } else {
                    sn.substring(2, index)
                }
            }

            // Any other form that contains OK is returned unchanged.
            sn.startsWith("JEM") -> {
                val index = sn.indexOf("\r\n")
                sn = if (index != -1) sn.substring(0, index) else sn
            }
        }

        return sn
    }
}
