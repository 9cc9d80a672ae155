/*
 * Database error with an integer code; msg stays empty when it is built from a cause throwable.
 */
package com.welvedex.zytracker.base.exception

/**
 *数据库异常，包括初始化异常和数据库存取
 */
class DBException : Exception {
    constructor(code: Int, throwable: Throwable) : super(throwable) {
        this.code = code

    }

    constructor(code: Int, msg : String) {
        this.code = code
        this.msg = msg
    }

    var code: Int = 0
    var msg: String = ""
}
