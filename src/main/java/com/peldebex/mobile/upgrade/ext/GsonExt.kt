/*
 * JSON parsing and serialization helpers that all go through one shared Gson instance.
 */
package com.peldebex.mobile.upgrade.ext

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * <pre>
 *     desc   : GSON扩展
</pre> *
 */

inline fun <reified T> String.fromJson(): T = GsonUtils.INSTANCE.fromJson(this, T::class.java)

/**
 * An anonymous TypeToken subclass keeps generic arguments such as List<String>.
 */
inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type

fun <T> T.toJson(): String = GsonUtils.INSTANCE.toJson(this)
