/*
 * Bridges a Flutter method channel to the ZYTracker analytics SDK on Android. Calls arrive in
 * onMethodCall, which matches on the method name, turns the call arguments into JSON with toJson,
 * parses them through GsonUtils into TrackerEvent, TrackerInit or TrackerUid, and fills missing
 * fields with empty strings, zero or false before calling the SDK. Several method names share the
 * private pushEvent helper, and some first force isLog or immediatelyUpload. Engine attach must
 * come first, because it stores the application context that "init" needs and registers the
 * channel. The activity callbacks only move a LifecycleRegistry between CREATED and DESTROYED.
 */
package com.welvedex.analytics

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.welvedex.zytracker.TrackerCallback
import com.welvedex.zytracker.ZYTracker

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Serves as plugin, channel handler and LifecycleOwner at once; the lifecycle it reports is the
 * registry built on activity attach.
 */
class ZyAnalyticsPlugin : FlutterPlugin, MethodCallHandler, ActivityAware, LifecycleOwner {
  // / The MethodChannel that will be the communication between Flutter and native Android
  // /
  // / This local reference serves to register the plugin with the Flutter Engine and unregister it
  // / when the Flutter Engine is detached from the Activity
  private lateinit var channel: MethodChannel
  /**
   * Set only in onAttachedToActivity, so reading it earlier through getLifecycle or
   * onDetachedFromActivity throws, since it is lateinit.
   */
  private lateinit var lifecycleRegistry: LifecycleRegistry
  /**
   * Application context stored on engine attach; "init" checks it for null and casts it to
   * Application.
   */
  private var context: Context? = null

  /**
   * Passes the binding's application context and messenger to the private overload.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    onAttachedToEngine(flutterPluginBinding.applicationContext, flutterPluginBinding.binaryMessenger)
  }

   private fun onAttachedToEngine(applicationContext: Context, messenger: BinaryMessenger) {
    this.context = applicationContext
    // Only calls sent on this exact channel name from the Dart side reach onMethodCall.
    channel = MethodChannel(messenger, "plugins.flutter.io/zy_analytics")
    channel.setMethodCallHandler(this)
  }

  /**
   * Null arguments only log, but still reply success(null) so the Dart future completes. Each null
   * field gets a default, so a missing actionType becomes "EVENT" and a missing startTime becomes
   * 0.
   */
  private fun pushEvent(arguments: TrackerEvent?, result: Result) {
    if (arguments != null) {
      try {
        ZYTracker.pushEvent(
          trackId = arguments.trackId ?: "",
          eventName = arguments.eventName ?: "",
          custom = arguments.custom ?: "",
          pageId = arguments.pageId ?: "",
          startTime = arguments.startTime ?: 0,
          durationTime = arguments.durationTime ?: 0,
          referrerId = arguments.referrerId ?: "",
          sourceEventId = arguments.sourceEventId ?: "",
          immediatelyUpload = arguments.immediatelyUpload ?: false,
          actionType = arguments.actionType ?: "EVENT",
          isLog = arguments.isLog ?: false
        )
      } catch (e: Exception) {
        // tracking failures are ignored
      }

      // Replies success even when the SDK threw inside the try, so the Dart caller cannot see that
      // the push failed.
      result.success(null)
    } else {
      Log.e("ZyAnalyticsPlugin", "arguments is null")
      result.success(null)
    }
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "getPlatformVersion" -> {
        // A device whose release string is "13" replies "Android 13".
        result.success("Android ${android.os.Build.VERSION.RELEASE}")
      }

      "getFrontendLogId" -> {
        try {
          // An exception from the SDK becomes an empty-string reply rather than a channel error.
          result.success(ZYTracker.getFrontendLogId())
        } catch (e: Exception) {
          result.success("")
        }
      }

      "getEventInfo" -> {
        try {
          result.success(ZYTracker.getEventInfo())
        } catch (e: Exception) {
          result.success("")
        }
      }

      "setEventInfo" -> {
        // The arguments go to the SDK as JSON; null arguments give the text "null", which the SDK
        // cannot read as an object.
        ZYTracker.setEventInfo(call.arguments.toJson())
        result.success(null)
      }

      "setUserId" -> {
        // The user id is parsed from the arguments and stored as a string, which getUserId later
        // parses back to a Long.
        val init = GsonUtils.INSTANCE.fromJson(
          call.arguments.toJson(),
          TrackerUid::class.java
        )
        val userId = init.userId
        Log.d("ZyAnalyticsPlugin", "setUserId=>$userId")
        ZYTracker.uid = userId.toString()

        result.success(null)
      }

      "getUserId" -> {
        try {
          // A missing uid reads as "-1000" and becomes -1000L. A non-numeric uid such as "abc"
          // makes toLong throw, and the reply is then the string "-1000", so Dart may receive
          // either a number or a string.
          result.success((ZYTracker.uid ?: "-1000").toLong())
        } catch (e: Exception) {
          result.success("-1000")
        }
      }

      "init" -> {
        // isDebug defaults to false, and each missing config field is sent as an empty string.
        val init = GsonUtils.INSTANCE.fromJson(
          call.arguments.toJson(),
          TrackerInit::class.java,
        )
        val isDebug = init.isDebug ?: false
        val tag: String? = init.config?.marketId
        println(tag)
        if (context != null) {
          // The constructor is positional, in the order trackerKey, appId, marketId.
          val config = com.welvedex.zytracker.TrackerConfig(
            init.config?.trackerKey ?: "",
            init.config?.appId ?: "",
            init.config?.marketId ?: ""
          )
          // / 初始化SDK
          ZYTracker.init(context as Application, config, isDebug, object : TrackerCallback {
            // Reports -1000 to the SDK, the same value getUserId falls back to.
            override val userId: Long
              get() {
                return -1000
              }

            // The reply to "init" waits until the SDK calls either onError or initSuccess, so
            // until then the Dart future stays pending.
            override fun onError(exception: Exception) {
              Log.d("ZyAnalyticsPlugin", "onError=>$exception")
              result.error(exception.localizedMessage, exception.message, exception)
            }

            override fun initSuccess() {
              result.success(true)
            }
          })
        } else {
          // The error code is the text "context is null", with no message and no details.
          result.error("context is null", null, null)
        }
      }

      // 进入页面前调用此方法 获取页面uuid
      "trackPage" -> {
        // Null arguments still call the SDK, with an empty trackId and custom. The SDK's return
        // value is passed back, and any failure replies "".
        try {
          val arguments = call.arguments
          val tracker = if (arguments != null) {
            GsonUtils.INSTANCE.fromJson(
              call.arguments.toJson(),
              TrackerEvent::class.java,
            )
          } else {
            null
          }
          result.success(ZYTracker.trackPage(tracker?.trackId ?: "", tracker?.custom ?: ""))
        } catch (e: Exception) {
          result.success("")
        }
      }

      // 页面开始
      "trackViewStart" -> {
        // Replies null on success but "" on failure, unlike trackPage, which returns the SDK
        // value.
        try {
          val arguments = call.arguments
          val tracker = if (arguments != null) {
            GsonUtils.INSTANCE.fromJson(
              call.arguments.toJson(),
              TrackerEvent::class.java
            )
          } else {
            null
          }
          ZYTracker.trackViewStart(tracker?.trackId ?: "", tracker?.custom ?: "")
          result.success(null)
        } catch (e: Exception) {
          result.success("")
        }
      }

      // 页面结束（退出生命周期）
      "trackPageFinish" -> {
        // Has no try, unlike trackPage, so a parse or SDK exception is not turned into a reply
        // here. The SDK's pageId comes from the trackId field.
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        // masterId comes from the masterId field, unlike pushPageStayTime, which sends uuid.
        ZYTracker.trackPageFinish(
          pageId = tracker?.trackId ?: "",
          startTime = tracker?.startTime ?: 0,
          durationTime = tracker?.durationTime ?: 0,
          masterId = tracker?.masterId ?: ""
        )
        result.success(null)
      }

      "addTrackCustomEvent" -> {
        // call.argument reads the "custom" key of map-shaped arguments and is used only for this
        // log line.
        Log.d(
          "ZyAnalyticsPlugin",
          "method=>${call.method}  arguments=>${call.argument<String>("custom")}"
        )
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        pushEvent(tracker, result);
      }

      "logEvent" -> {
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        // Set after parsing, so it overrides any isLog value sent from Dart.
        if (tracker != null) {
          tracker.isLog = true
        }
        pushEvent(tracker, result);
      }

      "pushEvent" -> {
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        pushEvent(tracker, result)
      }

      "pushCustomEvent" -> {
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        // Calls the SDK directly instead of the pushEvent helper, passing only trackId, custom and
        // pageId, with no try.
        if (tracker != null) {
          ZYTracker.pushCustomEvent(tracker.trackId ?: "", tracker.custom ?: "", tracker.pageId ?: "")
          result.success(null)
        } else {
          Log.e("ZyAnalyticsPlugin", "arguments is null")
          result.success(null)
        }
      }

      "pushEventWithOther" -> {
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        pushEvent(tracker, result)
      }

      // 推送PV事件
      "pushPVEvent" -> {
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        if (tracker != null) {
          // The reply is whatever pushPVEvent returns.
          result.success(ZYTracker.pushPVEvent(tracker.trackId ?: "", tracker.custom ?: ""))
        } else {
          Log.e("ZyAnalyticsPlugin", "arguments is null")
          result.success(null)
        }
      }

      // 发布浏览开始事件
      "pushViewEventStart" -> {
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        if (tracker != null) {
          // Makes the same SDK call as "trackViewStart", but skips it when the arguments are null
          // instead of sending empty strings.
          ZYTracker.trackViewStart(tracker.trackId ?: "", tracker.custom ?: "")
          result.success(null)
        } else {
          Log.e("ZyAnalyticsPlugin", "arguments is null")
          result.success(null)
        }

      }

      // 发布浏览结束事件
      "pushViewEventFinish" -> {
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        if (tracker != null) {
          // Ends the view through trackViewEnd with the trackId and custom fields.
          ZYTracker.trackViewEnd(tracker.trackId ?: "", tracker.custom ?: "")
          result.success(null)
        } else {
          Log.e("ZyAnalyticsPlugin", "arguments is null")
          result.success(null)
        }

      }

      "trackEvent" -> {
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        // Always calls the SDK, with empty strings when the arguments are null.
        ZYTracker.trackEvent(tracker?.trackId ?: "", tracker?.custom ?: "")
        result.success(null)
      }

      // 发布页面停留时间事件
      "pushPageStayTime" -> {
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        // Logs at error level before the defaults apply, so missing fields print as null.
        Log.e(
          "ZyAnalyticsPlugin",
          " pageId = ${tracker?.pageId} startTime = ${tracker?.startTime} durationTime = ${tracker?.durationTime} "
        )
        if (tracker != null) {
          // The SDK's pageId comes from the pageId field here, whereas "trackPageFinish" takes it
          // from trackId.
          ZYTracker.pushStayEvent(
            pageId = tracker.pageId ?: "",
            startTime = tracker.startTime ?: 0,
            durationTime = tracker.durationTime ?: 0,
            masterId = tracker.uuid ?: ""
          )
          result.success(null)
        } else {
          Log.e("ZyAnalyticsPlugin", "arguments is null")
          result.success(null)
        }
      }

      // 立即上传事件
      "pushEventImmediately" -> {
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        if (tracker != null) {
          // Set after parsing, so every event sent through this method is marked for immediate
          // upload whatever Dart sent.
          tracker.immediatelyUpload = true
        }
        pushEvent(tracker, result)
      }

      "trackLog" -> {
        val arguments = call.arguments
        val tracker = if (arguments != null) {
          GsonUtils.INSTANCE.fromJson(
            call.arguments.toJson(),
            TrackerEvent::class.java
          )
        } else {
          null
        }
        // Always calls the SDK, with empty strings when the arguments are null.
        ZYTracker.trackLog(tracker?.trackId ?: "", tracker?.custom ?: "")
        result.success(null)
      }

      else -> {
        // Dart sees this reply as a MissingPluginException.
        result.notImplemented()
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Stops delivery to this instance; the stored context stays set.
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // A new registry is built on each attach. It starts at CREATED and is never moved to STARTED
    // or RESUMED here.
    lifecycleRegistry = LifecycleRegistry(this);
    lifecycleRegistry.currentState = Lifecycle.State.CREATED;
  }

  /**
   * Leaves the registry untouched, so its state stays CREATED across a configuration change.
   */
  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivity() {
    // Marks the lifecycle as ended once the activity detaches.
    lifecycleRegistry.currentState = Lifecycle.State.DESTROYED;
  }

  override fun getLifecycle(): Lifecycle {
    // Throws if called before the first activity attach, because the field is lateinit.
    return lifecycleRegistry
  }

}
