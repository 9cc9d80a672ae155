/*
 * Runnable base holding log events in a LinkedList. toString serializes the whole list to JSON
 * through JsonUtil, and subclasses supply run.
 */
package com.welvedex.zytracker

import com.welvedex.zytracker.data.bean.LogEvent
import com.welvedex.zytracker.utils.JsonUtil
import java.util.LinkedList

abstract class EventWrap<T : LogEvent> : Runnable {

    val mEvents = LinkedList<T>()

    fun getEventsSize(): Int {
        return mEvents.size
    }

    override fun toString(): String {
        return JsonUtil.getInstance().requestObjectBean(mEvents)
    }
}
