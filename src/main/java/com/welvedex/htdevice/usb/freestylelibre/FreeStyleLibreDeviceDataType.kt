/*
 * Filter codes for record types; the result converter compares each value with a record's type
 * field, and ALL turns the filter off.
 */
package com.welvedex.htdevice.usb.freestylelibre

enum class FreeStyleLibreDeviceDataType(val value: String) {
    /**
     * 所有数据
     */
    ALL("-1"),

    /**
     * 血糖数据
     */
    TEST_STRIP("0"),

    /**
     * 血酮数据
     */
    BLOOD_KETONE("1"),

    /**
     * 血糖仪(采集)数据
     */
    SENSOR("2")
}
