/*
 * Immutable data class grouping tracker settings; every field may be null.
 */
package com.welvedex.analytics

data class TrackerConfig(
    val trackerKey: String?,
    val projectId: Int?,
    val appId: String?,
    val marketId: String?
)
