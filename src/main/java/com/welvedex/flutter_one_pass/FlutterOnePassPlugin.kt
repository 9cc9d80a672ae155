/*
 * Bridges a Flutter method channel to the one-click phone-number login SDK. Dart calls
 * openAuthPage with up to three privacy titles and links. The plugin styles the page through
 * FullPortConfig, sends the page's taps back to Dart as channel calls, and asks the SDK for a
 * login token. The current activity is tracked through the ActivityAware callbacks and must be
 * present to open the page. A static flag on FullPortConfig makes a repeated call return false
 * without opening the page again.
 */
package com.welvedex.flutter_one_pass

import android.app.Activity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.welvedex.flutter_one_pass.config.FullPortConfig
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Opens the one-click sign-in page styled by FullPortConfig and tells Dart what the user taps.
 */
class FlutterOnePassPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    /**
     * Null while no activity is attached, including during a configuration change.
     */
    private var activity: Activity? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "flutter_one_pass")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Only openAuthPage is handled; any other method is reported as not implemented.
        if (call.method != "openAuthPage") {
            result.notImplemented()
            return
        }
        // With no attached activity, the call fails with an error instead of opening the page.
        val activity = activity ?: return result.error("error", "no activity", null)
        // The page is open already: it is not opened twice.
        if (FullPortConfig.hasPopedAuthWindow) return result.success(false)
        val authHelper = PhoneNumberAuthHelper.getInstance(activity)
        val config = FullPortConfig(activity, authHelper)
        // A missing argument becomes an empty string, so each privacy item is always given a title
        // and a link, even if blank.
        config.setPrivacy1(call.argument("privacy1") ?: "", call.argument("privacy1Url") ?: "")
        config.setPrivacy2(call.argument("privacy2") ?: "", call.argument("privacy2Url") ?: "")
        config.setPrivacy3(call.argument("privacy3") ?: "", call.argument("privacy3Url") ?: "")
        // Each tap is sent to Dart on the same channel. onLoginClick and onCheckboxClick carry a
        // boolean; the other calls carry nothing.
        config.setOnLoginClickListener { isOk -> channel.invokeMethod("onLoginClick", isOk) }
        config.setOnSwichClickListener { channel.invokeMethod("onSwitchClick", null) }
        config.setOnCheckboxClickListener { isChecked -> channel.invokeMethod("onCheckboxClick", isChecked) }
        config.setOnPrivacyClickListener { channel.invokeMethod("onPrivacyClick", null) }
        config.setOnBackClickListener { channel.invokeMethod("onBackClick", null) }
        config.configAuthPage()
        // The flag is set before the token request, so while it stays set, a second openAuthPage
        // returns false.
        FullPortConfig.hasPopedAuthWindow = true
        authHelper.getLoginToken(activity, 5000)
        // Dart gets true as soon as the token request starts. The result tells only that the page
        // was opened, not how the request ends.
        result.success(true)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }
}
