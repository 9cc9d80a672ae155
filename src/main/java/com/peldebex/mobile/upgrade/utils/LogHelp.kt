/*
 * Debug and error logging that writes only when the manager's config has debugState set, using the
 * tag ZYUpgrade when none is given.
 */
package com.peldebex.mobile.upgrade.utils

import android.util.Log

import com.peldebex.mobile.upgrade.ZYUpgradeManager

/**
 * <pre>
 *     desc   : 日志辅助类
</pre> *
 */
internal object LogHelp {

    fun d(tag: String? = null, msg: String) {
        ZYUpgradeManager.config.apply {
            if (debugState) Log.d(tag ?: "ZYUpgrade", msg)
        }
    }

    fun e(tag: String? = null, msg: String) {
        ZYUpgradeManager.config.apply {
            if (debugState) Log.e(tag ?: "ZYUpgrade", msg)
        }
    }

}
