/*
 * Sends a ReportBean as JSON to one of two tracking endpoints under HttpConfig's root URL, then
 * blocks the calling thread until the HTTP callback answers. Both functions run the same steps in
 * the same order: stamp the bean with a user token and the current time, serialise it, POST it
 * with the app-Info header, then wait on a latch with a count of one. The listener gets
 * onSuccess(true), onError with the HTTP code, or onError with the caught exception, and each of
 * these paths releases the latch.
 */
package com.welvedex.zytracker.net.operation

import com.welvedex.http.ZyHttp
import com.welvedex.http.callback.ApiCallback
import com.welvedex.zytracker.ZYTracker
import com.welvedex.zytracker.getUserId
import com.welvedex.zytracker.base.http.HttpConfig
import com.welvedex.zytracker.base.http.RequestListener
import com.welvedex.zytracker.net.ReportBean
import com.welvedex.zytracker.utils.JsonUtil
import com.welvedex.zytracker.utils.LogUtils
import com.welvedex.zytracker.utils.TrackerTool

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class OperationManager {
    companion object {

        /**
         * Posts to /log_native.gif and returns only after a callback fires or 30 seconds pass. If
         * the callback is delivered on the calling thread, it cannot run until that 30-second wait
         * has ended.
         */
        fun postLog(trackerKey: String, reportBean: ReportBean<*>, requestListener: RequestListener<Boolean>) {
            // 创建一个CountDownLatch，初始计数为1
            val latch = CountDownLatch(1)
            try {
                val user = getUserId();
                // The token is built from appId, deviceId and the user id rendered as a string. It
                // must be assigned before serialising so that the JSON body carries it.
                val uToken = TrackerTool.createUToken(reportBean.appId, reportBean.deviceId, user.toString())
                reportBean.utoken = uToken
                // The same timestamp goes both into the body and into the time query parameter, so
                // the two always match.
                reportBean.customTime = System.currentTimeMillis()
                val bean = JsonUtil.getInstance().requestObjectBean(reportBean)
                LogUtils.i("start upload event！！！")
                ZyHttp.POST(HttpConfig.getRootUrl() + "/log_native.gif?trackKey=${trackerKey}&time=${reportBean.customTime}")
                    .addHeader("app-Info", ZYTracker.Config.userAgent)
                    .setJson(bean)
                    .request(object : ApiCallback<String>() {
                        override fun onSuccess(data: String) {
                            LogUtils.i("upload Event success！！！")
                            requestListener.onSuccess(true)
                            // 任务完成，计数减1
                            latch.countDown()
                        }

                        override fun onFail(errCode: Int, errMsg: String?) {
                            LogUtils.i("upload Event failed！！！reason：$errMsg")
                            // The HTTP failure code is handed to the listener as a string, with no
                            // exception attached.
                            requestListener.onError(errCode.toString(), errMsg, null)
                            // 失败也需要减1，否则主线程会一直等待
                            latch.countDown()
                        }
                    })
            } catch (e: Exception) {
                LogUtils.e("upload Event failed！！！reason：${e.message}")
                // Anything thrown while building or starting the request reaches the listener with
                // a null code and the exception itself.
                requestListener.onError(null, e.message, e)
                // 异常情况下也要减1
                latch.countDown()
            }

            // 主线程等待异步任务完成，最多等待30秒
            latch.await(30, TimeUnit.SECONDS)
        }

        /**
         * Same flow as postLog, but it posts to /f2e/log_native.gif and logs the start before the
         * token is built.
         */
        fun uploadLog(trackerKey: String, reportBean: ReportBean<*>, requestListener: RequestListener<Boolean>) {
            LogUtils.i("start upload Log！！！")
            // 创建一个CountDownLatch，初始计数为1
            val latch = CountDownLatch(1)
            try {
                val user = getUserId();
                // As in postLog, utoken and customTime must be set before requestObjectBean runs,
                // or the uploaded body lacks them.
                val uToken = TrackerTool.createUToken(reportBean.appId, reportBean.deviceId, user.toString())
                reportBean.utoken = uToken
                reportBean.customTime = System.currentTimeMillis()
                val bean = JsonUtil.getInstance().requestObjectBean(reportBean)
                ZyHttp.POST(HttpConfig.getRootUrl() + "/f2e/log_native.gif?trackKey=${trackerKey}&time=${reportBean.customTime}")
                    .addHeader("app-Info", ZYTracker.Config.userAgent)
                    .setJson(bean)
                    .request(object : ApiCallback<String>() {
                        override fun onSuccess(data: String) {
                            LogUtils.i("upload Log success！！！")
                            requestListener.onSuccess(true)
                            // 任务完成，计数减1
                            latch.countDown()
                        }

                        override fun onFail(errCode: Int, errMsg: String?) {
                            LogUtils.i("upload Log failed！！！reason：$errMsg")
                            // Failure codes are passed on as strings, and the latch is still
                            // released here so the wait does not run its full 30 seconds.
                            requestListener.onError(errCode.toString(), errMsg, null)
                            // 失败也需要减1，否则主线程会一直等待
                            latch.countDown()
                        }
                    })
            } catch (e: Exception) {
                LogUtils.e("upload Log failed！！！reason：${e.message}")
                requestListener.onError(null, e.message, e)
                // 异常情况下也要减1
                latch.countDown()
            }

            // 主线程等待异步任务完成，最多等待30秒
            latch.await(30, TimeUnit.SECONDS)
        }

    }
}
