package com.peldebex.mobile.upgrade.utils

/**
 * <pre>
 *     desc   : Toast引擎接口
</pre> *
 */
interface ToastEngine {

    /**
     * 显示Toast
     */
    fun toast(msg: String)
}
