package com.welvedex.zytracker

/**
 * Supplies one limit: the largest number of events to report.
 */
interface EventStrategy {
    //最大上报个数
    fun getMaxReport(): Int

}
