/*
 * Initialization error; code defaults to 0 and msg to an empty string when a constructor does not
 * set them.
 */
package com.welvedex.zytracker.base.exception

/**
 *初始化异常
 */
class InitException : Exception {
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
