package com.welvedex.analytics

/**
 * 埋点初始化入参
 */
internal data class TrackerInit(
    val isDebug: Boolean?,
    val config: TrackerConfig?
)
