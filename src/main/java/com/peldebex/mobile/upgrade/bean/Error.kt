/*
 * Error record made of code, detail and message, each a non-null String.
 */
package com.peldebex.mobile.upgrade.bean

data class Error(
    val code: String,
    val detail: String,
    val message: String
)
