/*
 * Parse failure with an optional code and message; ExceptionEngine maps it to
 * ERROR_ANALYTIC_SERVICE_DATA.
 */
package com.welvedex.zytracker.base.exception

class ParseException : Exception {
    constructor(code: Int, msg: String) {
        this.code = code
        this.msg = msg
    }

    constructor(throwable: Throwable) : super(throwable) {

    }

    constructor(throwable: Throwable, code: Int) : super(throwable) {
        this.code = code
    }

    var code: Int = 0
    var msg: String = ""
}
