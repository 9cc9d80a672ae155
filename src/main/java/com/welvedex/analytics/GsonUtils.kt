/*
 * Holds the single Gson instance that the JSON extensions share.
 */
package com.welvedex.analytics

import com.google.gson.Gson

object GsonUtils {
    val INSTANCE = Gson()
}
