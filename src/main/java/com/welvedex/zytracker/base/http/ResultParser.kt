/*
 * Checks upload responses in two ways. A ResultBean passes only when its code is exactly "2000";
 * any other code throws a ServiceException with 505 and the bean's JSON. A raw String passes
 * whenever it is non-empty.
 */
package com.welvedex.zytracker.base.http

import android.text.TextUtils
import com.welvedex.zytracker.base.exception.ServiceException
import com.welvedex.zytracker.utils.JsonUtil

class ResultParser {
    companion object {

        @Throws(ServiceException::class)
        fun parseResult(response: ResultBean): Boolean {
            if (response.code != "2000") {
                throw ServiceException(505, JsonUtil.getInstance().requestObjectBean(response))
            }
            return true
        }

        /**
         * 只判断是否返回
         */
        fun parseResult(response: String): Boolean {
            // An empty response returns false, and any content, even "{}", counts as returned.
            return !TextUtils.isEmpty(response)
        }
    }
}
