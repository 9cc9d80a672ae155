package com.welvedex.analytics

/**
 * 中台用户的userId
 */
data class TrackerUid(
    val userId: Long?
)
