package com.welvedex.zytracker.base.exception

/**
 *  *********      内部异常    *************
 */
//初始化未done
val ERROR_CODE_INIT = -101
