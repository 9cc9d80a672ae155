/*
 * Bridges a Flutter method channel named "bluetoothsinoheart" to a Bluetooth measuring adapter and
 * sends its events back to Dart. Dart calls arrive in onMethodCall: startMeasureAffair builds the
 * adapter from the Application captured at activity attach, registers bluetoothInfoCallback and
 * starts measuring, while stopBluetoothAffiar releases it. The adapter reports through that
 * callback object, which forwards connection changes and blood-pressure readings to Dart over the
 * same channel. The channel must exist (from onAttachedToEngine or registerWith) and application
 * must be set before startMeasureAffair is handled.
 */
package com.torratro.bluetoothsinoheart

import android.app.Activity
import android.app.Application
import android.os.Build
import android.util.Log

import com.sinocare.multicriteriasdk.bean.DeviceDetectionData

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

class BluetoothsinoheartPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

  private lateinit var channel : MethodChannel
  /**
   * Set in onAttachedToActivity (or registerWith), so a startMeasureAffair call before that throws
   * because this lateinit is still unset.
   */
  private lateinit var application: Application
  private lateinit var adapter: BluetoothSinoheartAdapter
  private var activity: Activity? = null

  /**
   * Each event is pushed to Dart with invokeMethod, and the Result passed in only logs how Dart
   * answered, so a missing or failing Dart handler never reaches the adapter.
   */
  private val bluetoothInfoCallback = object: IBluetoothSinoheartBridge {
    override fun onConnected() {
      // onConnected sends true and onDisconnected sends false, so Dart gets the state from the
      // argument as well as from the method name.
      channel.invokeMethod("onConnected", true, object: MethodChannel.Result{
        override fun notImplemented() {
          Log.e("connection Callback", "invoke flutter error, notImplemented.")
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
          Log.e("connection Callback", "invoke flutter error:${errorMessage}")
        }

        override fun success(result: Any?) {
          Log.d("connection Callback", "invoke flutter succeed.")
        }

      })
    }

    override fun onDisconnected() {
      channel.invokeMethod("onDisconnected", false, object: MethodChannel.Result{
        override fun notImplemented() {
          Log.e("onDisconnected Callback", "invoke flutter error, notImplemented.")
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
          Log.e("onDisconnected Callback", "invoke flutter error.")
        }

        override fun success(result: Any?) {
          Log.d("onDisconnected Callback", "invoke flutter succeed.")
        }

      })
    }

    // Only the blood-pressure part of the reading is sent, as a map keyed by the names Dart reads:
    // bloodMeasureHigh becomes shrinkPressure, bloodMeasureLow becomes diastolePressure and
    // checkHeartRate becomes heartRate.
    override fun fetchMeasureResult(data: DeviceDetectionData) {
      val map:HashMap<String,Any?> = HashMap<String, Any?>()
      map.put("shrinkPressure", data.snDataBp.bloodMeasureHigh)
      map.put("diastolePressure", data.snDataBp.bloodMeasureLow)
      map.put("heartRate", data.snDataBp.checkHeartRate)

      channel.invokeMethod("fetchPressureResult", map, object: MethodChannel.Result{
        override fun notImplemented() {
          Log.e("Measure Callback", "invoke flutter error, notImplemented.")
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
          Log.e("Measure Callback", "invoke flutter error.")
        }

        override fun success(result: Any?) {
          Log.d("Measure Callback", "invoke flutter succeed.")
        }

      } )

    }

  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The name must match the channel the Dart side opens; registerWith uses the same string.
    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "bluetoothsinoheart")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    }else if (call.method == "startMeasureAffair"){
      // The field is reassigned on every start call, and the listener is registered before
      // startMeasure is called, so events from this run are routed to bluetoothInfoCallback.
      adapter = BluetoothSinoheartAdapter.getDefaultAdapter(application)
      adapter.setBleListener(bluetoothInfoCallback)
      adapter.startMeasure()
      result.success(null)
    }else if (call.method == "stopBluetoothAffiar") {
      // Nothing to release if measuring was never started
      if (::adapter.isInitialized) adapter.releaseSrc()
      result.success(null)
    }else {
      // Any other method name, including misspellings, is answered with notImplemented.
      result.notImplemented()
    }
  }

  /**
   * Only the handler is cleared here; releaseSrc is called only from the stopBluetoothAffiar
   * branch.
   */
  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  companion object{
    @JvmStatic
    fun registerWith(registrar:PluginRegistry.Registrar){
      val plugin = BluetoothsinoheartPlugin()
      plugin.application = registrar.activity().application
      plugin.activity = registrar.activity()
      plugin.channel = MethodChannel(registrar.messenger(), "bluetoothsinoheart")
      plugin.channel.setMethodCallHandler(plugin)
    }
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // This is where the Application is captured before startMeasureAffair passes it to
    // getDefaultAdapter.
    application = binding.getActivity().getApplication()
    activity = binding.getActivity()
  }

  /**
   * These callbacks are empty, so application and activity keep their values from the first
   * attach.
   */
  override fun onDetachedFromActivityForConfigChanges() {

  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

  }

  override fun onDetachedFromActivity() {

  }
}
