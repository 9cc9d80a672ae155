/*
 * Parses arresult replies into SugarData. Each record that matches RESULT_PATTERN is split on
 * commas and filtered by its type field, field 9, against the requested
 * FreeStyleLibreDeviceDataType. The date comes from fields 2 to 7 and the reading from field 12,
 * converted to mmol/L. The tag is fixed at -1 and the list is sorted newest first.
 */
package com.welvedex.htdevice.usb.freestylelibre

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale

class FreeStyleLibreResultConverter : BaseUsbDataConverter<List<SugarData>>() {
    override val pattern: String
        get() = RESULT_PATTERN

    // newest records first
    private val comparator = object : Comparator<SugarData> {
        override fun compare(o1: SugarData?, o2: SugarData?): Int {
            if (o1 == null || o2 == null) return 1

            return o2.date.time.compareTo(o1.date.time)
        }
    }

    @Throws(ParseException::class)
    override fun convertImpl(
        originalData: List<String>,
        filterDataType: FreeStyleLibreDeviceDataType
    ): List<SugarData> {
        var sugarDatas = mutableListOf<SugarData>()

        val dataCount = originalData.size
        for (index in 0 until dataCount) {
            val data = originalData[index].split(",")
            // The pattern guarantees far more than 13 fields, so indexes 9 and 12 are always in
            // range.
            val dataType = data[9]
            // Comparing strings means that under a filter, an empty type field is skipped here;
            // under ALL, it reaches toInt and is dropped by the NumberFormatException handler.
            if (filterDataType != FreeStyleLibreDeviceDataType.ALL && dataType != filterDataType.value) continue
            try {
                val id = data[0].toInt()
                val type = data[9].toInt()
                // The date fields are in the same order as in history records: month, day,
                // two-digit year, then the time.
                val date = DATA_FORMAT.parse("20${data[4]}-${data[2]}-${data[3]} ${data[5]}:${data[6]}:${data[7]}")
                // mg/dL to mmol/L
                val value = java.lang.Double.valueOf(data[12]) / 18.02

                // Result records have no tag, so -1 is passed.
                sugarDatas.add(
                    SugarData.create(
                        id,
                        type,
                        date,
                        BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toFloat(),
                        -1
                    )
                )
            } catch (e: NumberFormatException) {
                // A ParseException from the date is not caught here and makes the whole conversion
                // return null.
                e.printStackTrace()
                continue
            }
        }

        Collections.sort(sugarDatas, comparator)

        return sugarDatas
    }
    companion object {
        private val DATA_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

        /**
         * Each record must end with six empty quoted fields and CRLF, so a record cut short in the
         * stream is not matched.
         */
        private val RESULT_PATTERN: String = ("[1-9]\\d*,(2|12),[0-9]{1,2},[0-9]{1,2},[0-9]{2},[0-9]{1,2},[0-9]{1,2}," +
                "[0-9]{1,2},\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\\d*," +
                "\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\"\",\"\",\"\",\"\",\"\",\"\"\r\n")
    }
}
