/*
 * Exposes a Flutter plugin that answers Dart method calls on two channels, "capsule_ui" and
 * "capsule_ui/loadImage", which share one handler. registerWith covers the legacy embedding and
 * onAttachedToEngine covers the current one. Each path builds both channels and installs the
 * handler. onDetachedFromEngine removes the handler from both. Calls are dispatched by method name
 * alone, so the channel a call came in on does not affect the answer.
 */
package com.welvedex.capsule_ui

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class CapsuleUiPlugin : FlutterPlugin, MethodCallHandler {
    /**
     * Both channel fields are set only in onAttachedToEngine, so onDetachedFromEngine throws if it
     * runs without a prior attach.
     */
    private lateinit var channel: MethodChannel
    private lateinit var channelImage: MethodChannel


    companion object {
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), "capsule_ui")
            val channelImage = MethodChannel(registrar.messenger(), "capsule_ui/loadImage")
            // One instance handles both channels, so a call on either channel reaches the same
            // onMethodCall.
            val handler = CapsuleUiPlugin()
            channel.setMethodCallHandler(handler)
            channelImage.setMethodCallHandler(handler)
        }

    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "capsule_ui")
        channelImage = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "capsule_ui/loadImage")
        channel.setMethodCallHandler(this)
        channelImage.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else if (call.method == "loadImage") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")

        } else {


            // Any other name, on either channel, is answered as not implemented.
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        channelImage.setMethodCallHandler(null)
    }
}
