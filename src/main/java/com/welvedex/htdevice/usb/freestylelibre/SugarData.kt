/*
 * Holds one glucose record from the meter and renders it as a bracketed text line or a JSON
 * object; equality compares every field.
 */
package com.welvedex.htdevice.usb.freestylelibre

import java.text.SimpleDateFormat
import java.util.Date

data class SugarData(
    val index: Int,
    val type: Int,
    val date: Date,
    val value: Float,
    val timeOffset: Int,
) {

    companion object {
        /**
         * One formatter shared by all instances, used only by toString.
         */
        val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        fun create(index: Int, type: Int, date: Date, value: Float, timeOffset: Int) =
            SugarData(index, type, date, value, timeOffset)
    }

    override fun toString(): String {
        // Output ends with a newline; value is rounded to two decimals, so 5.678 prints as 5.68.
        return "[${index}, ${type}, ${DATE_FORMAT.format(date)}, ${"%.2f".format(value)}, ${timeOffset}]\n"
    }

    fun toJson():String{
        return """
                {
                    "index":${index},
                    "type":${type},
                    "collectTime": ${date.time},
                    "value": ${value},
                    "timeOffset":${timeOffset}
                }
        """.trimIndent()
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is SugarData &&
                index == other.index &&
                type == other.type &&
                date == other.date &&
                value.compareTo(other.value) == 0 &&
                timeOffset == other.timeOffset)
    }

    override fun hashCode(): Int {
        var result = index
        result = 31 * result + type
        result = 31 * result + date.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + timeOffset
        return result
    }
}
