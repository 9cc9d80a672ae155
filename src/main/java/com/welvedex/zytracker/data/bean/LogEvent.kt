package com.welvedex.zytracker.data.bean

/**
 * Subclasses expose their own status and type; status values come from the STATUS_* constants.
 */
abstract class LogEvent : Event() {

    /**
     * Starts at 0 until assigned.
     */
    var _id: Long = 0

    /**
     * 获取 event 状态 default(0),wait(1),upload(2),complete(3)
     *
     * @return 事件状态
     */
    abstract val eventStatus :Int

    /**
     * 更新 event 状态
     */
    abstract fun updateStatus(status: Int)

    /**
     * 事件类型
     */
    abstract val eventType :String
}
