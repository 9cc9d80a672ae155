/*
 * Connects a Flutter method channel named "blue_tooth_starmax" to a BluetoothStarmaxAdapter in
 * both directions. Calls from Dart arrive in onMethodCall and are passed to adapter methods.
 * Adapter events come back through bleListener, which invokes Dart methods on the same channel.
 * The channel and context are set in onAttachedToEngine, or in registerWith for the legacy
 * embedding. The adapter exists only once an activity is attached, so earlier calls do nothing but
 * still reply success.
 */
package com.example.blue_tooth_starmax

import android.content.Context
import android.util.Log
import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class BlueToothStarmaxPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  private lateinit var channel: MethodChannel
  private lateinit var context: Context
  /**
   * Null until onAttachedToActivity or registerWith runs, which is why every use goes through a
   * safe call.
   */
  private var adapter: BluetoothStarmaxAdapter? = null

  /**
   * Handed to the adapter in startMeasureAffair; each callback only logs the outcome of the Dart
   * call and returns nothing to the adapter.
   */
  private val bleListener: IBluetoothStarmaxBridge = object : IBluetoothStarmaxBridge {
    override fun onConnected() {
      channel.invokeMethod("onConnected", true, object : Result {
        override fun success(result: Any?) {
          Log.d("connection Callback", "invoke flutter succeed.")
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
          Log.e("connection Callback", "invoke flutter error:$errorMessage")
        }

        override fun notImplemented() {
          Log.e("connection Callback", "invoke flutter error, notImplemented.")
        }
      });
    }

    override fun onDisconnected() {
      channel.invokeMethod("onDisconnected", false, object : Result {
        override fun success(result: Any?) {
          Log.d("onDisconnected Callback", "invoke flutter succeed.")
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
          Log.e("onDisconnected Callback", "invoke flutter error.")
        }

        override fun notImplemented() {
          Log.e("onDisconnected Callback", "invoke flutter error, notImplemented.")
        }
      });
    }

    // The value is sent as a string in a map under the Dart method name "fetchHeartRateResult", so
    // 72 arrives as {"heartRate": "72"}.
    override fun fetchMesureResult(heartRate: Int) {
      val map:HashMap<String,String> = HashMap()
      map["heartRate"] = heartRate.toString();
      channel.invokeMethod("fetchHeartRateResult", map, object : Result {
        override fun success(result: Any?) {
          Log.d("result Callback", "invoke flutter succeed.")
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
          Log.e("result Callback", "invoke flutter error.")
        }

        override fun notImplemented() {
          Log.e("result Callback", "invoke flutter error, notImplemented.")
        }
      })

    }

    }

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext;
    // The channel name must match the one used in registerWith and on the Dart side.
    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "blue_tooth_starmax")
    channel.setMethodCallHandler(this)
  }

  // Registration for the legacy plugin embedding; it sets up the context, channel and adapter too.
  companion object {
    @JvmStatic
    fun registerWith(registrar: Registrar) {
      val plugin = BlueToothStarmaxPlugin()
      plugin.context = registrar.activeContext().applicationContext
      plugin.channel = MethodChannel(registrar.messenger(), "blue_tooth_starmax")
      plugin.channel.setMethodCallHandler(plugin)
      plugin.adapter = BluetoothStarmaxAdapter.getDefaultAdapter(plugin.context)
      plugin.adapter?.attachToActivity(registrar.activity())
    }
  }

  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    } else if (call.method == "startMeasureAffair") {
      // 开始测量
      if (adapter != null) {
        // The listener is registered again on every measurement start, before startMeasure, so
        // that results from that measurement can reach Dart.
        adapter?.setBleListener(bleListener)
      }
      adapter?.startMeasure()
      // Replies at once with null; any heart rate reaches Dart later through bleListener, not
      // through this result.
      result.success(null)
    } else if (call.method == "reFetchHeartRate") {
      adapter?.getCurrentRate();
      result.success(null)
    } else if(call.method == "unBind") {
      adapter?.unBind();
      result.success(null)
    } else if(call.method == "stopBluetoothAffiar") {
      adapter?.close();
      result.success(null)
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    // Only the handler is cleared; the adapter is not closed here.
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // Replaces any earlier adapter on each attach, using the application context saved in
    // onAttachedToEngine.
    adapter = BluetoothStarmaxAdapter.getDefaultAdapter(context)
    adapter?.attachToActivity(binding.activity)
  }

  /**
   * These hooks are empty, so the adapter stays attached to the activity it was given in
   * onAttachedToActivity.
   */
  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivity() {
  }
}
