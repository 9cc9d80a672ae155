package com.peldebex.mobile.upgrade.utils

import com.peldebex.mobile.upgrade.ZYUpgradeManager

/**
 * <pre>
 *     desc   : Toast工具,只负责将 toast 的显示委托给宿主
</pre> *
 */
internal object ToastUtil {

    /**
     * 显示Toast,Engine交给宿主决定
     */
    fun toast(msg: String) {
        // Does nothing when there is no config or toastEngine.
        ZYUpgradeManager.config.toastEngine?.toast(msg)
    }
}
