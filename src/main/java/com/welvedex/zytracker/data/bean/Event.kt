/*
 * Declares the empty Event base type and the shared constants: table names, event-type strings,
 * and the numeric upload statuses that events move through.
 */
package com.welvedex.zytracker.data.bean

open class Event {
}

const val TABLE_NAME_BURIED = "tab_event_tracker"
const val TABLE_NAME_ACTION = "tab_event_action"
const val TABLE_NAME_ERROR = "tab_event_error"
const val TABLE_NAME_CODE = "tab_event_code"
const val TABLE_LOG_INFO = "tab_Log_info"
const val TABLE_TRACKER_INFO = "tab_tracker_info"
const val TABLE_DEBUG_LOG_INFO = "tab_debug_log_info"

/**
 * Event type strings; TrackerEvent reports TYPE_BURIED as its eventType.
 */
const val TYPE_BURIED = "buried"
const val TYPE_ACTION = "action"
const val TYPE_LOG = "log"
const val TYPE_ERROR = "error"
const val TYPE_CODE = "code"
const val TYPE_DEBUG_LOG = ""
const val TYPE_ALL = "all"

/**
 * 待上传
 */
const val STATUS_WAIT = 1
/**
 * Initial status, so statuses run default 0, wait 1, upload 2, complete 3.
 */
const val STATUS_DEFAULT = 0

/**
 * 上传中
 */
const val STATUS_UPLOAD = 2

/**
 * 完成
 */

const val STATUS_COMPLETE = 3
