/*
 * Geographic point with optional latitude, longitude and address text, any of which may be null.
 */
package com.peldebex.mobile.upgrade.bean

data class Location(
        val latitude: Double?,
        val longitude: Double?,
        val addressInfo: String?
)
