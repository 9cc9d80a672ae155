/*
 * Turns raw USB packet strings into typed records. convert strips each packet's first two
 * characters, joins what is left, collects every match of the subclass pattern and hands the
 * matches to convertImpl. Any exception on that path, including ParseException from convertImpl,
 * ends in a null result instead of being thrown.
 */
package com.welvedex.htdevice.usb.freestylelibre

import java.text.ParseException
import java.util.regex.Pattern

abstract class BaseUsbDataConverter<T> : IUsbDataConverter<T> {
    protected abstract val pattern: String

    @Throws(ParseException::class)
    protected abstract fun convertImpl(
        originalData: List<String>,
        dataType: FreeStyleLibreDeviceDataType
    ): T

    override fun convert(
        sourceData: List<String>,
        dataType: FreeStyleLibreDeviceDataType
    ): T {
        return try {
            val originalData = extractOriginalDatas(sourceData, pattern)
            convertImpl(originalData, dataType)
        } catch (e: Exception) {
            null as T
        }
    }

    private fun extractOriginalDatas(data: List<String>, pattern: String): List<String> {
        println("====================== extractOriginalDatas ================================")
        // Matching runs on the joined text, so a record that spans two packets still matches as
        // one string.
        val originalData = buildString {
            data.forEach {
                // drop the first two characters of every packet
                if (it.length > 2) append(it.substring(2))
            }
        }

        val extractedDatas = mutableListOf<String>()
        val matcher = Pattern.compile(pattern).matcher(originalData)
        // find scans left to right without overlap, so the records come back in stream order.
        while (matcher.find()) {
            extractedDatas.add(matcher.group())
        }

        extractedDatas.forEach {
            println(it)
        }

        return extractedDatas
    }
}
