/*
 * Answers the "htsailer" method channel: "getPlatformVersion" gets "Android " plus the OS release,
 * and every other method is reported as not implemented. Both the embedding entry point
 * onAttachedToEngine and the legacy registerWith set the same kind of handler.
 */
package dradenex.htsailer

import androidx.annotation.NonNull

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class HtsailerPlugin: FlutterPlugin, MethodCallHandler {
  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    val channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "htsailer")
    // The handler is a new instance rather than this one; the class holds no fields, so the two
    // behave alike.
    channel.setMethodCallHandler(HtsailerPlugin());
  }

  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }

  /**
   * The channel is not kept in a field, so nothing is unset here.
   */
  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
  }

  companion object {
    @JvmStatic
    fun registerWith(registrar: Registrar) {
      val channel = MethodChannel(registrar.messenger(), "htsailer")
      channel.setMethodCallHandler(HtsailerPlugin())
    }
  }
}
