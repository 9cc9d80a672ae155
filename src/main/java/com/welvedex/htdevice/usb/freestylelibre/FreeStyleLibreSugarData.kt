/*
 * Builds one JSON object from the serial number and the two SugarData lists, using
 * SugarData.toJson for each record; a null list is written as [].
 */
package com.welvedex.htdevice.usb.freestylelibre

class FreeStyleLibreSugarData(
    var sn: String?,
    var instantData: List<SugarData>?,
    var historyData: List<SugarData>?
) {

    private fun convertJson(dataList: List<SugarData>?): String {
        dataList?.let { list ->
            buildString {
                append('[')

                val count = list.size
                for (i in 0 until count) {
                    append(list[i].toJson())
                    // A comma goes after every element except the last.
                    if (i != dataList.size - 1) {
                        append(',')
                    }
                }

                append(']')
            }.apply {
                // This return leaves convertJson itself, so the "[]" fallback is reached only for
                // a null list.
                return this
            }
        }

        return "[]"
    }

    fun toJson(): String {
        // sn is inserted without escaping, and a null sn appears as the quoted text "null".
        return """
        {
            "sn": "$sn",
            "instantData": ${convertJson(instantData)},
            "historyData": ${convertJson(historyData)}
        }
        """.trimIndent()
    }
}
