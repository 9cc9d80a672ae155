package com.peldebex.mobile.upgrade.ext

import com.google.gson.Gson

/**
 * <pre>
 *     desc   : GSON辅助类
</pre> *
 */
@PublishedApi
internal object GsonUtils {
    val INSTANCE: Gson = Gson()
}
