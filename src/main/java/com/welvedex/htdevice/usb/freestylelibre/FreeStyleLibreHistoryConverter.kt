/*
 * Parses history replies into SugarData. The base class extracts the comma-separated records that
 * match HISTORY_PATTERN. convertImpl keeps only records of type 12, builds a date from fields 2 to
 * 7, takes the reading from field 13 and the tag from field 14, and sorts the results newest
 * first. It ignores the dataType argument.
 */
package com.welvedex.htdevice.usb.freestylelibre

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale

class FreeStyleLibreHistoryConverter : BaseUsbDataConverter<List<SugarData>>() {
    override val pattern: String
        get() = HISTORY_PATTERN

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
        dataType: FreeStyleLibreDeviceDataType
    ): List<SugarData> {

        val sugarDatas = mutableListOf<SugarData>()

        val dataCount = originalData.size
        for (index in 0 until dataCount) {
            val data = originalData[index].split(",")

            // The pattern also admits type 2, but this check lets only type 12 records through to
            // parsing.
            if (data.size < 15 || data[1] != "12") continue

            try {
                val id = data[0].toInt()
                // History records get the fixed type -1.
                val type = -1
                // Fields 2, 3 and 4 are the month, the day and a two-digit year, so "20" is put in
                // front of the year.
                val date = DATA_FORMAT.parse("20${data[4]}-${data[2]}-${data[3]} ${data[5]}:${data[6]}:${data[7]}")
                // mg/dL to mmol/L
                val value = java.lang.Double.valueOf(data[13]) / 18.02
                val tag = data[14].toInt()

                // The half-up rounding to one decimal turns 180 mg/dL into 9.989, which becomes
                // 10.0.
                sugarDatas.add(
                    SugarData.create(
                        id,
                        type,
                        date,
                        BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toFloat(),
                        tag
                    )
                )
            } catch (e: NumberFormatException) {
                // A non-numeric field skips only that record, but a ParseException from the date
                // propagates and makes the base convert return null for the whole list.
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
         * A match is a nonzero id, a type of 12 or 2, six date and time fields and eight digit
         * fields.
         */
        private val HISTORY_PATTERN: String = (
                "[1-9]\\d*,(12|2),[0-9]{1,2},[0-9]{1,2},[0-9]{2},[0-9]{1,2},[0-9]{1,2},[0-9]{1,2}," +
                        "\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\\d*,\\d*"
                )
    }
}
