package com.peldebex.mobile.upgrade.utils

import com.peldebex.mobile.upgrade.bean.AppUpdateInfo
import com.peldebex.mobile.upgrade.bean.BaseBean

/**
 * <pre>
 *     desc   : HTTP请求引擎接口
</pre> *
 */

interface ZYHttpEngine {

    /**
     * get请求封装
     */
    suspend fun get(url: String, headers: Map<String, String>): BaseBean<AppUpdateInfo>?
}
