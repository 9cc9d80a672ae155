/*
 * Supplies the interval between reports; implementations choose the value.
 */
package com.welvedex.zytracker

/**
 * @Description: 时间策略
 */
interface TimeStrategy {
    fun getReportSpace():Long
}
