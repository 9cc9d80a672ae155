package com.welvedex.zytracker.base.exception

/**
 * The server answered, but with a failure: its code and message.
 */
class ServiceException(val code: Int, val msg: String) : Exception(msg)
