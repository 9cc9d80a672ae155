/*
 * Open base for coded exceptions; the no-arg constructor leaves code at 0 and msg empty, and
 * ApiException extends it.
 */
package com.welvedex.zytracker.base.exception

/**
 * 异常基类，一般是网络链接错误&后台返回错误
 */
open class TrackerException : Exception{

    constructor()

    constructor(code:Int , msg:String, throwable: Throwable):super(throwable){
        this.code = code
        this.msg = msg
    }

    constructor(code:Int , msg:String):super(){
        this.code = code
        this.msg = msg
    }

    var code: Int = 0
    var msg: String = ""
}
