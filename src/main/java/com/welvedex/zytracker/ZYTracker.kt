/*
 * Collects analytics events for an Android app and hands them to TrackerReport for upload. init
 * must run first: it stores the application, config, callback and screen size in top-level
 * properties, sets up ZyHttp, and registers lifecycle callbacks that time each resumed-to-paused
 * span and report it as a duration. The public track methods funnel into the long pushEvent
 * overload, which builds a TrackerInfo or LogInfo through EventBuilder, stamps it with the session
 * id and user id, and sends it. setEventInfo and getEventInfo exchange context with web pages as
 * JSON: the first seeds EventBuilder's page and event info plus a one-shot referrer and source id,
 * the second serializes the latest event.
 */
package com.welvedex.zytracker

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.welvedex.http.ZyHttp
import com.welvedex.http.interceptor.HttpLoggingInterceptor
import com.welvedex.zytracker.data.bean.LogInfo
import com.welvedex.zytracker.data.bean.ReportBaseBean
import com.welvedex.zytracker.data.bean.ScreenInfo
import com.welvedex.zytracker.data.bean.TrackerInfo
import com.welvedex.zytracker.net.ReportBean
import com.welvedex.zytracker.utils.ForwardBroadcastReceiver
import com.welvedex.zytracker.utils.JsonUtil
import com.welvedex.zytracker.utils.LogUtils
import com.welvedex.zytracker.utils.NetworkHelper
import com.welvedex.zytracker.utils.SysUtil
import com.welvedex.zytracker.utils.TrackerTool
import com.welvedex.zytracker.utils.UUIDUtil

import java.util.LinkedList

import javax.net.ssl.HttpsURLConnection

import org.json.JSONObject

class ZYTracker {

    /**
     * All state lives in the companion, so it is shared across the whole process.
     */
    companion object {
        /**
         * Length in milliseconds of the last completed resume-to-pause span.
         */
        var stayTime: Long = 0
        var sessionId = ""
        /**
         * startTime and endTime use -1 to mean not set; trackStayTime reports only when both are
         * set and then resets them.
         */
        var startTime: Long = -1
        var endTime: Long = -1
        private val stayMap = LinkedHashMap<String, TrackerInfo>()
        /**
         * Keys (trackId + custom) already exposed on the current screen; trackPage and every
         * activity stop clear it, so trackViewStart reports each key once per screen.
         */
        private val whiteList = arrayListOf<String>()
        /**
         * channel, rId and seId come from setEventInfo; rId and seId are cleared after the next
         * non-log pushEvent, while channel stays until setEventInfo runs again.
         */
        private var channel = ""
        private var rId = ""
        private var seId = ""
        /**
         * Set by the host app; getUserId uses it only when it parses to a positive Long.
         */
        var uid = ""

        /**
         * Any exception during setup is caught, logged and passed to callback.onError instead of
         * propagating; initSuccess is called only after every step, including
         * TrackerReport.initLogReport, has finished.
         */
        fun init(
            context: Application,
            config: TrackerConfig,
            debugState: Boolean,
            callback: TrackerCallback
        ) {
            try {
                context.registerActivityLifecycleCallbacks(
                    object : Application.ActivityLifecycleCallbacks {
                        override fun onActivityCreated(
                            activity: Activity,
                            savedInstanceState: Bundle?
                        ) {
                            // Each new activity calls EventBuilder.clear, the same reset that
                            // clear() exposes.
                            EventBuilder.clear()
                        }

                        override fun onActivityStarted(activity: Activity) {

                        }

                        override fun onActivityResumed(activity: Activity) {
                            // Marks the start of a visible span; clearing lastEventInfo makes
                            // getEventInfo fall back to lastInfo until a new event is recorded.
                            startTime = System.currentTimeMillis()
                            EventBuilder.lastEventInfo = null
                        }

                        override fun onActivityPaused(activity: Activity) {
                            // Pause closes the span and reports it at once: resumed at 10000 ms
                            // and paused at 13500 ms gives a 3500 ms duration.
                            endTime = System.currentTimeMillis()
                            trackStayTime()
                        }

                        override fun onActivityStopped(activity: Activity) {
                            // Once an activity stops, exposure keys are dropped so the same views
                            // count again when the user returns.
                            whiteList.clear()
                        }

                        override fun onActivitySaveInstanceState(
                            activity: Activity,
                            outState: Bundle
                        ) {

                        }

                        override fun onActivityDestroyed(activity: Activity) {

                        }
                    })
                // A new session id for each init call; every event built below carries it.
                sessionId = UUIDUtil.getUuid()
                appContext = context
                isDebug = debugState
                trackerConfig = config
                trackerCallback = callback
                screenInfo = TrackerTool.getScreenInfo(context)
                ZyHttp.init(context)
                // In debug mode full HTTP bodies are logged under the tag ZyDoctor; debug also
                // makes checkInit throw instead of returning false.
                if (isDebug) {
                    ZyHttp.CONFIG().logInterceptor =
                        HttpLoggingInterceptor("ZyDoctor", false)
                            .setLevel(HttpLoggingInterceptor.Level.BODY)
                }

                // Only the upload hosts (tracker-upload.example and its qa host) pass, and the
                // platform default verifier must also accept the certificate for that host; any
                // other host fails the handshake even with a valid certificate.
                ZyHttp.CONFIG().hostnameVerifier { hostname, session ->
                    hostname?.startsWith("tracker-upload.") == true &&
                            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                }

                //如果是主进程，注册广播接收器，处理广播并上传日志
                if (SysUtil.isMainProcess(context)) {
                    // Network monitoring and the forwarding receiver are set up only in the main
                    // process; startUpload in other processes sends a broadcast instead.
                    NetworkHelper.getInstance().registerNetworkSensor(context)
                    ForwardBroadcastReceiver.register(context)
                }
                //初始化日志上报
                TrackerReport.initLogReport(context)
                callback.initSuccess()
                LogUtils.i("ZYTracker init success！")
            } catch (e: Exception) {
                LogUtils.i("ZYTracker init failed！reason：${e.message}")
                callback.onError(e)
            }
        }

        /**
         * Runs on every pause. The -1 checks skip a pause with no matching resume, and resetting
         * both afterwards keeps the same span from being reported twice. The empty pageId makes
         * trackPageFinish use EventBuilder.currentPageInfo.
         */
        private fun trackStayTime() {
            if (startTime != -1L && endTime != -1L) {
                stayTime = endTime - startTime
                trackPageFinish("", startTime, stayTime)
                startTime = -1
                endTime = -1
            }
        }

        /**
         * Returns the id of EventBuilder.lastInfo, which setEventInfo points at its EVENT entry;
         * without init it returns an empty string in release mode and throws in debug mode.
         */
        fun getFrontendLogId(): String {
            if (!checkInit())
                return ""
            return EventBuilder.lastInfo?.id ?: ""
        }

        /**
         * Only trackId and custom are forwarded; pageId is not used.
         */
        @Deprecated(
            message = "该API已过时",
            replaceWith = ReplaceWith(
                "trackEvent(trackId, custom = custom)",
                imports = ["com.welvedex.zytracker.ZYTracker.Companion.trackEvent"]
            )
        )
        fun pushEvent(trackId: String, pageId: String = "", custom: String = "") {
            trackEvent(trackId, custom)
        }

        fun trackEvent(trackId: String, custom: String = "") {
            checkInit()
            // Resolves to the pushEvent overload whose fourth and fifth parameters are Longs,
            // which reorders the arguments for the full overload.
            pushEvent(trackId, "", ACTION_TYPE_EVENT, 0, 0, "", custom)
        }

        /**
         * 用户进入页面上报页面ID和页面访问次数
         * @param   trackId 页面标识
         * @param   custom 原样传递参数
         */
        @Deprecated(
            message = "该API已过时",
            replaceWith = ReplaceWith(
                "trackPage(trackId, custom = custom)",
                imports = ["com.welvedex.zytracker.ZYTracker.Companion.trackPage"]
            )
        )
        fun pushPVEvent(trackId: String, custom: String = ""): String {
            return trackPage(trackId, custom)
        }

        fun trackPage(trackId: String, custom: String = ""): String {
            checkInit()
            // A new page resets exposure tracking so trackViewStart reports views on it again.
            whiteList.clear()
            // trackId doubles as the pageId of the PAGE event, and the returned value is that
            // event's id.
            return pushEvent(trackId, "", ACTION_TYPE_PAGE, 0, 0, trackId, custom)
        }

        /**
         * 页面停留时长上报接口
         */
        @Deprecated(
            message = "该API已过时",
            replaceWith = ReplaceWith(
                "trackPageFinish(pageId, startTime, durationTime, masterId = masterId)",
                imports = ["com.welvedex.zytracker.ZYTracker.Companion.trackPageFinish"]
            )
        )
        fun pushStayEvent(
            pageId: String,
            startTime: Long,
            durationTime: Long,
            masterId: String = ""
        ) {
            trackPageFinish(pageId, startTime, durationTime, masterId)
        }

        /**
         * With an explicit pageId the duration is sent as given. With an empty pageId it is
         * attached to EventBuilder.currentPageInfo, using that entry's pageId and its id as
         * masterId; nothing is sent when there is no current page or its pageId is empty.
         */
        fun trackPageFinish(
            pageId: String,
            startTime: Long,
            durationTime: Long,
            masterId: String = ""
        ) {
            checkInit()
            if (pageId.isNotEmpty())
                pushEvent(
                    "",
                    "",
                    ACTION_TYPE_DURATION,
                    startTime,
                    durationTime,
                    pageId,
                    "",
                    masterId
                )
            else{
                EventBuilder.currentPageInfo?.let {
                    if (it.pageId.isNotEmpty())
                        pushEvent("",
                            "",
                            ACTION_TYPE_DURATION,
                            startTime,
                            durationTime,
                            it.pageId,
                            "",
                            it.id)
                }
            }
        }

        /**
         * Reports a VIEW (exposure) event once per screen for each trackId + custom key.
         */
        fun trackViewStart(trackId: String, custom: String = "") {
            checkInit()

            //避免当前界面重复曝光
            if (whiteList.contains(trackId + custom)) {
                return
            }
            // The key is a plain concatenation, so trackId "ab" with custom "c" and trackId "a"
            // with custom "bc" count as the same exposure.
            whiteList.add(trackId + custom)

            if (!stayMap.containsKey(trackId + custom)) {
                // Built and sent directly rather than through pushEvent, so the one-shot rId and
                // seId are neither used nor cleared; the current page's trackId fills the slot
                // that pushEvent fills with pageId.
                val info = EventBuilder.buildTrackerInfo(
                    trackId,
                    getUserId(),
                    custom,
                    "",
                    EventBuilder.currentPageInfo?.trackId ?: "",
                    ACTION_TYPE_VIEW,
                    System.currentTimeMillis(),
                    0,
                    sessionId,
                    "",
                    channel,
                    "",
                    ""
                )
                TrackerReport.getInstance().send(info)

            }
        }

        fun trackViewEnd(trackId: String, custom: String = "") {
        }

        /**
         * Takes JSON from a web page: JSONObject throws JSONException on malformed input, and
         * missing keys become empty strings.
         */
        fun setEventInfo(eventInfo: String) {
            val jObject = JSONObject(eventInfo)
            channel = jObject.optString("channel", "")
            rId = jObject.optString("referrerId", "")
            seId = jObject.optString("sourceEventId", "")
            EventBuilder.currentPageInfo = null
            // currentPageInfo gets a PAGE entry and lastEventInfo an EVENT entry, both built from
            // the same channel, rId and seId.
            EventBuilder.currentPageInfo = EventBuilder.buildH5TrackerInfo(
                seId,
                getUserId(),
                "",
                "",
                rId,
                ACTION_TYPE_PAGE,
                0,
                0,
                sessionId,
                "",
                channel,
                "",
                ""
            )

            EventBuilder.lastInfo = EventBuilder.currentPageInfo

            EventBuilder.lastEventInfo = EventBuilder.buildH5TrackerInfo(
                seId,
                getUserId(),
                "",
                "",
                rId,
                ACTION_TYPE_EVENT,
                0,
                0,
                sessionId,
                "",
                channel,
                "",
                ""
            )

            // After this second assignment lastInfo refers to the EVENT entry, which
            // getFrontendLogId and getEventInfo read.
            EventBuilder.lastInfo = EventBuilder.lastEventInfo
        }

        @Deprecated(
            message = "该API已过时",
            replaceWith = ReplaceWith(
                "trackLog(trackId, custom = custom)",
                imports = ["com.welvedex.zytracker.ZYTracker.Companion.trackLog"]
            )
        )
        /**
         * Only trackId and custom are forwarded; pageId is not used.
         */
        fun pushCustomEvent(trackId: String, custom: String, pageId: String = "") {
            trackLog(trackId, custom)
        }

        fun trackLog(trackId: String, custom: String) {
            checkInit()
            // isLog = true routes through EventBuilder.buildLogInfo, so the returned id is empty
            // and rId and seId are left untouched.
            pushEvent(trackId, "", ACTION_TYPE_EVENT, 0, 0, "", custom, isLog = true)
        }

        /**
         * Serializes the latest event context for a web page, choosing in order: lastEventInfo;
         * otherwise lastInfo if it is an EVENT; otherwise a new empty EVENT whose pageId comes
         * from lastInfo when there is one.
         */
        fun getEventInfo(): String {
            val events = LinkedList<TrackerInfo>()
            EventBuilder.lastEventInfo?.let {
                // This clears custom on the stored object itself, so later reads of lastEventInfo
                // also see it empty.
                it.custom = ""
                events.add(it)
            }
            var lastPageId = ""
            if (events.size == 0) {
                EventBuilder.lastInfo?.let {
                    // lastPageId is taken even when lastInfo is not an EVENT, so a PAGE entry
                    // still lends its pageId to the fallback event.
                    lastPageId = it.pageId
                    if (it.actionType == ACTION_TYPE_EVENT) {
                        it.custom = ""
                        events.add(it)
                    }
                }
                if (events.size == 0) {
                    events.add(
                        EventBuilder.buildTrackerInfo(
                            "",
                            getUserId(),
                            "",
                            "",
                            lastPageId,
                            ACTION_TYPE_EVENT,
                            0,
                            0,
                            sessionId,
                            "",
                            channel,
                            "",
                            ""
                        )
                    )
                }
            }
            // Each branch adds exactly one element, and the list is wrapped with the shared
            // ReportBaseBean and turned into a JSON string by JsonUtil.
            val reportBean =
                ReportBean(ReportBaseBean.getInstance(appContext), events)

            return JsonUtil.getInstance().requestObjectBean(reportBean)
        }

        /**
         * Maps this positional order (actionType third, times before pageId) onto the full
         * overload; trackEvent, trackPage, trackPageFinish and trackLog all call it.
         */
        fun pushEvent(
            trackId: String,
            eventName: String,
            actionType: String,
            startTime: Long,
            durationTime: Long,
            pageId: String,
            custom: String,
            masterId: String = "",
            isLog: Boolean = false
        ): String {
            return pushEvent(
                trackId,
                eventName,
                custom,
                pageId,
                actionType,
                startTime,
                durationTime,
                masterId,
                isLog = isLog
            )
        }

        /**
         * Builds and sends one record. Example: after setEventInfo with referrerId "r1", a
         * trackEvent call sends referrer "r1" and then clears rId, so the next event sends an
         * empty referrer unless one is passed. Returns the TrackerInfo id, or an empty string for
         * logs.
         */
        fun pushEvent(
            trackId: String,
            eventName: String = "",
            custom: String = "",
            pageId: String = "",
            actionType: String = "",
            startTime: Long = 0,
            durationTime: Long = 0,
            masterId: String = "",
            referrerId: String = "",
            sourceEventId: String = "",
            immediatelyUpload: Boolean = false,
            isLog: Boolean = false
        ): String {
            var id = ""
            // logInfo holds either type; the casts below depend on the same isLog test that chose
            // the builder.
            val logInfo = if (isLog) {
                EventBuilder.buildLogInfo(
                    trackId,
                    getUserId(),
                    custom, eventName, actionType, startTime, durationTime, sessionId, masterId
                )
            } else {
                EventBuilder.buildTrackerInfo(
                    trackId,
                    getUserId(),
                    custom,
                    eventName,
                    pageId,
                    actionType,
                    startTime,
                    durationTime,
                    sessionId,
                    masterId,
                    channel,
                    if (referrerId.isNotEmpty()) referrerId else rId,
                    if (sourceEventId.isNotEmpty()) sourceEventId else seId
                )
            }

            if (isLog) {
                TrackerReport.getInstance()
                    .send(
                        logInfo as LogInfo, immediatelyUpload
                    )
            } else {
                TrackerReport.getInstance()
                    .send(
                        logInfo as TrackerInfo, immediatelyUpload
                    )
                // Referrer and source ids from setEventInfo apply to one tracked event only.
                rId = ""
                seId = ""
                id = (logInfo as TrackerInfo).id
            }

            return id
        }

        fun clear() {
            EventBuilder.clear()
        }

        /**
         * In the main process the upload task starts directly; other processes send an
         * ACTION_START_UPLOAD broadcast, and init registers ForwardBroadcastReceiver only in the
         * main process.
         */
        fun startUpload() {
            if (SysUtil.isMainProcess(appContext)) {
                TrackerReport.getInstance().executor.startTaskImmediately()
            } else {
                val intent = Intent("ACTION_START_UPLOAD")
                appContext.sendBroadcast(intent)
            }
        }

        /**
         * Returns true once init has stored the application and config; otherwise it throws in
         * debug mode and returns false in release mode.
         */
        private fun checkInit(): Boolean {
            if (appContext != null && trackerConfig != null)
                return true
            else if (isDebug) {
                throw RuntimeException("Please call ZYTracker.init method at first.")
            }
            return false
        }
    }

    object Config {
        var userAgent: String = "1"
    }
}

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
    // -1 means no usable uid; a uid that fails toLong, such as "abc", leaves it at -1 and falls
    // through.
    var uidInner = -1L
    if (!ZYTracker.uid.isNullOrEmpty()) {
        try {
            uidInner = ZYTracker.uid.toLong()
        } catch (e: Exception) {
        }
        // Only positive values count, so a uid of "0" or "-5" falls back to the callback's userId.
        if (uidInner > 0) {
            return uidInner.toString()
        }
    }

    // A negative callback userId yields an empty string, so events carry no user; trackerCallback
    // must have been set by init before this runs.
    return if (trackerCallback.userId < 0) "" else trackerCallback.userId.toString()
}
