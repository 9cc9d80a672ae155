package com.welvedex.zytracker

import android.app.Application

import com.welvedex.zytracker.data.bean.ScreenInfo

/**
 * 埋点触发的类型
 */
var ACTION_TYPE_PAGE = "PAGE"//页面包含页面操作
var ACTION_TYPE_EVENT = "EVENT"//手动埋点事件以及包括一些自动采集的action uuid的生成方案
var ACTION_TYPE_DURATION = "DURATION"//手动埋点停留时长以及自动采集停留时长
var ACTION_TYPE_VIEW = "VIEW"//曝光埋点

/**
 * SDK版本号
 */
var LIB_VERSION = "2.0.0"

/**
 * SDK类型
 */
var LIB_TYPE = "android"

//全局变量，是否为debug模式，默认为false
var isDebug = false

//全局变量，app的上下文
lateinit var appContext: Application

/**
 * 全局变量，外部传过来的callback
 */
lateinit var trackerCallback: TrackerCallback

/**
 *全局变量，配置文件
 */
lateinit var trackerConfig: TrackerConfig

/**
 * 全局变量，屏幕宽高，包括状态栏
 */
lateinit var screenInfo: ScreenInfo

/**
 * 获取userId
 */
fun getUserId():String{
    // Stays -1 when uid is empty or not a number, so those cases, zero and negatives all fall back
    // to the callback.
    var uidInner = -1L
    if (!ZYTracker.uid.isNullOrEmpty()) {
        try {
            uidInner = ZYTracker.uid.toLong()
        } catch (e: Exception) {
        }
        if (uidInner > 0) {
            return uidInner.toString()
        }
    }

    // A negative callback userId gives an empty string; zero is returned as "0".
    return if (trackerCallback.userId < 0) "" else trackerCallback.userId.toString()
}
