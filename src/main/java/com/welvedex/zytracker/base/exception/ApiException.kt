package com.welvedex.zytracker.base.exception

/**
 * 网络链接错误&后台返回错误
 */
class ApiException(code: Int, msg: String, throwable: Throwable)
    : TrackerException(code, msg, throwable)
