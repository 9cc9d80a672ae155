/*
 * Answers the "zyhttp_flutter" method channel. Only getPlatformVersion gets a value; every other
 * method name gets notImplemented. Both the embedding entry point (onAttachedToEngine) and the
 * registrar entry point (registerWith) install a new plugin instance as the handler.
 */
package com.welvedex.zyhttp_flutter

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/** ZyhttpFlutterPlugin */
class ZyhttpFlutterPlugin: FlutterPlugin, MethodCallHandler {

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    val channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "zyhttp_flutter")
    // The channel is kept only in a local variable and its handler is a new instance, so
    // onDetachedFromEngine has no reference to clear.
    channel.setMethodCallHandler(ZyhttpFlutterPlugin())
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      // For example, an OS release of "13" returns "Android 13".
      result.success("Android ${Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
  }

  companion object {
    @JvmStatic
    fun registerWith(registrar: Registrar) {
      val channel = MethodChannel(registrar.messenger(), "zyhttp_flutter")
      channel.setMethodCallHandler(ZyhttpFlutterPlugin())
    }
  }
}
