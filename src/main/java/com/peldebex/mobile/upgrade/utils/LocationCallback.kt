/*
 * Callback for a location result whose coordinates and address may each be null.
 */
package com.peldebex.mobile.upgrade.utils

interface LocationCallback {
    fun onLocationResult(latitude: Double?, longitude: Double?, addressInfo: String?)
}
