/*
 * Open base result holding a code and message, both defaulting to empty strings.
 */
package com.welvedex.zytracker.base.http

open class ResultBean {
    var code = ""
    var message = ""
}
