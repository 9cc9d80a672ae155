package com.welvedex.try_catch

import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import java.util.HashMap

/** TryCatchPlugin */
class TryCatchPlugin: FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel

  private lateinit var  mContext :Context

  /**
   * The channel name "try_catch" must match the one used on the Dart side.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    mContext = flutterPluginBinding.applicationContext;
    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "try_catch")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Each argument goes to Android's log, and Dart gets a null answer.
    if (call.method == "initTryCatch") {
      // The cast throws if Dart sends anything other than a String.
      val version = call.arguments as String
      Log.i("TryCatch", "initTryCatch $version")
      result.success(null)

    } else if (call.method == "captureFlutterError") {
      val errorMessage = call.arguments as String
      Log.e("TryCatch", errorMessage)
      result.success(null)

    } else if (call.method == "nativeLogImplementation") {
      // Unchecked cast: entry types are only checked when a value is read as String.
      val logMessage = call.arguments as HashMap<String, String>
      Log.i("TryCatch", logMessage.toString())
      result.success(null)

    } else {
      // Any other method name is answered as not implemented.
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clears the handler so calls from the detached engine no longer reach this instance.
    channel.setMethodCallHandler(null)
  }

  companion object {
    @JvmStatic
    fun registerWith(registrar: Registrar) {
      // Registers a new instance on the same channel name. onAttachedToEngine does not run on this
      // path, so mContext stays unset.
      MethodChannel(registrar.messenger(), "try_catch")
              .setMethodCallHandler(TryCatchPlugin())
    }
  }
}
