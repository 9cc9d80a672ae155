/*
 * Receives an operation's result; because T is contravariant, a SuccessCallback<Any> can serve any
 * T.
 */
package com.welvedex.zytracker.data.db

interface SuccessCallback<in T> {
    fun onSuccess(t: T)
}
