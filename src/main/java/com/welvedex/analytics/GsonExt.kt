/*
 * Extensions that turn any value into JSON and parse it back through the shared Gson instance;
 * fromListJson captures T in a TypeToken so generic arguments survive.
 */
package com.welvedex.analytics

import com.google.gson.reflect.TypeToken

fun <T> T.toJson(): String {
    return GsonUtils.INSTANCE.toJson(this)
}

inline fun <reified T> String.fromJson(): T {
    return GsonUtils.INSTANCE.fromJson(this, T::class.java)
}

inline fun <reified T> String.fromListJson(): T {
    return GsonUtils.INSTANCE.fromJson(this, object : TypeToken<T>() {}.type)
}
