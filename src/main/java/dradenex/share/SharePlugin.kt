/*
 * Bridges Flutter share calls to WeChat and QQ and reports each outcome over the channel as
 * "shareFinishedWithResult", with 1 for success and 0 otherwise. "init" sets up WeChatUtil and
 * QQUtil from app IDs, and "share" sends scene 2 to QQ and any other scene to WeChat. WeChat
 * outcomes arrive through a receiver registered while an activity is attached. QQ outcomes arrive
 * through onActivityResult, which hands the SDK the listener saved by the last QQ share. Activity,
 * channel and listener live in the companion, so every instance shares them.
 */
package dradenex.share

import android.app.Activity
import android.content.Intent

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.PluginRegistry.Registrar

class SharePlugin : FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {

    companion object {
        /**
         * Set on activity attach or registerWith and cleared on engine detach; init reads its
         * application context and QQ sharing receives it.
         */
        var activity: Activity? = null

        var channel: MethodChannel? = null

        /**
         * Replaced on every QQ share, so onActivityResult always reports to the most recent
         * share's listener.
         */
        var iUiListener: IUiListener? = null

        /** 微信的回调*/
        val wechatReceiver: WechatReceiver = object : WechatReceiver() {
            // The handler given to WeChatUtil reports only SendMessageToWX responses; other
            // response types send nothing to Dart.
            override fun handleIntent(intent: Intent) {
                WeChatUtil.handleIntent(intent, object : IWXAPIEventHandler {
                    override fun onReq(baseReq: BaseReq?) {}
                    override fun onResp(baseResp: BaseResp?) {
                        if (baseResp is SendMessageToWX.Resp) {
                            when (baseResp.errCode) {
                                // For example, ERR_USER_CANCEL sends 0 and ERR_OK sends 1; every
                                // other code also sends 0.
                                BaseResp.ErrCode.ERR_USER_CANCEL -> channel?.invokeMethod("shareFinishedWithResult", 0)
                                BaseResp.ErrCode.ERR_OK -> channel?.invokeMethod("shareFinishedWithResult", 1)
                                else -> channel?.invokeMethod("shareFinishedWithResult", 0)
                            }
                        }
                    }
                })
            }
        }

        @JvmStatic
        fun registerWith(registrar: Registrar) {
            // This legacy path names the channel "share", while onAttachedToEngine uses "ksshare",
            // so the Dart side must use the name of the entry point in use.
            activity = registrar.activity()

            channel = MethodChannel(registrar.messenger(), "share")
            val sharePlugin = SharePlugin()
            channel?.setMethodCallHandler(sharePlugin)
            registrar.addActivityResultListener(sharePlugin)

            // On this path the receiver is registered against the registrar's active context.
            WechatReceiver.registerReceiver(registrar.activeContext(), wechatReceiver)
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The handler is a new SharePlugin; since all state is in the companion, it reads and
        // writes the same fields as this instance.
        channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "ksshare")
        channel?.setMethodCallHandler(SharePlugin())
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "share" -> {
                val title = call.argument<String>("title")
                val subTitle = call.argument<String>("subTitle")
                val url = call.argument<String>("url")
                val iconData = call.argument<ByteArray>("iconData")
                val scene = call.argument<Int>("scene")
                // scene == 2，表示qq分享
                if (scene != null && scene == 2) {
                    // A fresh listener per QQ share; success sends 1, while error and cancel send
                    // 0.
                    iUiListener = object : IUiListener {
                        override fun onComplete(o: Any) {
                            channel?.invokeMethod("shareFinishedWithResult", 1)
                        }

                        override fun onError(uiError: UiError) {
                            channel?.invokeMethod("shareFinishedWithResult", 0)
                        }

                        override fun onCancel() {
                            channel?.invokeMethod("shareFinishedWithResult", 0)
                        }
                    }
                    // activity may still be null if no activity has attached yet.
                    QQUtil.share(activity, title, subTitle, url, iconData, scene, iUiListener)
                } else {
                    WeChatUtil.share(title, subTitle, url, iconData, scene)
                }
                // Replies at once, before the share finishes; the outcome comes later as the
                // separate "shareFinishedWithResult" call.
                result.success("share")
            }

            "init" -> {
                // 微信初始化
                val weixinAppId = call.argument<String>("weixinAppId")
                // QQ初始化
                val qqAppId = call.argument<String>("qqAppId")
                val qqAppKey = call.argument<String>("qqAppKey")
                // Each platform is set up only when its ID is non-empty; QQ needs both the ID and
                // the key to be non-empty, and QQUtil.init is given the ID.
                if (!weixinAppId.isNullOrEmpty()) {
                    // With no activity attached, applicationContext is null and init receives
                    // null.
                    WeChatUtil.init(activity?.applicationContext, weixinAppId)
                }
                if (!qqAppId.isNullOrEmpty() && !qqAppKey.isNullOrEmpty()) {
                    QQUtil.init(activity?.applicationContext, qqAppId)
                }

                // Replies "init" whether or not either platform was set up.
                result.success("init")
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // With the companion fields cleared, later channel?.invokeMethod calls from pending
        // callbacks do nothing.
        channel = null
        activity = null
    }

    override fun onDetachedFromActivity() {
        // A config-change detach unregisters the receiver too; the reattach registers it again.
        WechatReceiver.unregisterReceiver(activity, wechatReceiver)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        binding.addActivityResultListener(this)
        // Registers the receiver against the newly attached activity so WeChat outcomes keep
        // arriving.
        WechatReceiver.registerReceiver(activity, wechatReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // QQ SDK 回调的请求码
        return when (requestCode) {
            // Only these request codes are passed to the QQ SDK, and returning true reports them
            // as handled; any other code returns false.
            11101,
            10103,
            10104,
            10102 -> {
                Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener)
                true
            }
            else -> false
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Reattaching runs the full attach path again: it stores the activity, adds the result
        // listener and registers the receiver.
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }
}
