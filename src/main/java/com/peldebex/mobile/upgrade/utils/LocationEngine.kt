package com.peldebex.mobile.upgrade.utils

/**
 * <pre>
 *     desc   : 定位引擎接口
</pre> *
 */
interface LocationEngine {
    /**
     * The result comes through the callback, not a return value, so it may arrive later.
     */
    fun location(locationCallback: LocationCallback)
}
