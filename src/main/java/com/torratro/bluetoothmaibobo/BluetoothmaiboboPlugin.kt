/*
 * Bridges a Flutter method channel named "bluetoothmaibobo" to a BluetoothMaiboboAdapter that runs
 * blood-pressure measurements over Bluetooth. Calls from Dart arrive in onMethodCall, which
 * creates or drives the adapter. Adapter events come back through onBTMeasureListener, which
 * pushes them to Dart as channel method invocations. The context and channel must be set first, by
 * onAttachedToEngine or registerWith. "startMeasureAffair" must come before the other adapter
 * commands, since it is the only place the adapter is assigned.
 */
package com.torratro.bluetoothmaibobo

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import android.util.Log

import com.torratro.bluetoothmaibobo.iknetbluetoothlibrary.BluetoothMaiboboAdapter
import com.torratro.bluetoothmaibobo.iknetbluetoothlibrary.BluetoothManager.OnBTMeasureListener
import com.torratro.bluetoothmaibobo.iknetbluetoothlibrary.MeasurementResult

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class BluetoothmaiboboPlugin: FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  /**
   * Assigned only by the "startMeasureAffair" branch. Calling "stopMeasure", "stopBluetoothAffiar"
   * or "restartMeasure" before that throws UninitializedPropertyAccessException, because the
   * property is lateinit.
   */
  private lateinit var maiboboAdapter: BluetoothMaiboboAdapter
  /**
   * Always an application context, whichever registration path set it, so the adapter is not tied
   * to an Activity's lifetime.
   */
  private lateinit var mContext: Context

  /**
   * Passed to the adapter on start and restart. Every callback forwards to Dart over the channel.
   * Its Result handlers only log, so Dart-side failures never reach the adapter.
   */
  private val onBTMeasureListener: OnBTMeasureListener = object: OnBTMeasureListener{
    override fun onRunning(running: String?) {
      Log.d("running Callback", "running: "+running)
      channel.invokeMethod("onRunning", running, object: Result {
        override fun notImplemented() {
          Log.e("running Callback", "invoke flutter error, notImplemented.")
        }
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
          Log.e("running Callback", "invoke flutter error.")
        }
        override fun success(result: Any?) {
          Log.d("running Callback", "invoke flutter succeed.")
        }
      })
    }

    override fun onPower(power: String?) {
      // A null battery reading is dropped, so Dart gets no message at all rather than a null
      // value.
      if (power!=null){
        Log.d("battery Callback","battery: "+power)
        // Dart receives a one-entry map, for example {"battery": "80"} when power is "80".
        val map = HashMap<String,Any>()
        map["battery"] = power
        channel.invokeMethod("fetchRemainBattery",map,object : Result{
          override fun notImplemented() {
            Log.e("battery Callback", "invoke flutter error, notImplemented.")
          }
          override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            Log.e("battery Callback", "invoke flutter error.")
          }
          override fun success(result: Any?) {
            Log.d("battery Callback", "invoke flutter succeed.")
          }
        })
      }
    }

    override fun onMeasureResult(result: MeasurementResult?) {
      if(result!=null){
        // The three readings go under fixed keys that the Dart handler for "fetchPressureResult"
        // has to read.
        val map = hashMapOf<String,Any>()
        map["shrinkPressure"] = result.checkShrink
        map["diastolePressure"] = result.checkDiastole
        map["heartRate"] = result.checkHeartRate
        channel.invokeMethod("fetchPressureResult", map, object: Result {
          override fun notImplemented() {
            Log.e("Measure Callback", "invoke flutter error, notImplemented.")
          }
          override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            Log.e("Measure Callback", "invoke flutter error.")
          }
          override fun success(result: Any?) {
            Log.d("Measure Callback", "invoke flutter succeed.")
          }
        })
      }
    }

    override fun onMeasureError() {
      Log.d("onMeasureError Callback", "onMeasureError")
        // Dart only gets the constant false, with no error details.
        channel.invokeMethod("onMeasureError", false, object: Result {
          override fun notImplemented() {
            Log.e("onMeasureError Callback", "invoke flutter error, notImplemented.")
          }
          override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            Log.e("onMeasureError Callback", "invoke flutter error.")
          }
          override fun success(result: Any?) {
            Log.d("onMeasureError Callback", "invoke flutter succeed.")
          }
        })
    }

    override fun onFoundFinish(deviceList: MutableList<BluetoothDevice>) {
      // Only an empty scan result is reported, as "onScanFinish" with false. A scan that finds
      // devices sends nothing from here.
      if (deviceList.size==0){
        Log.d("onScanFinish Callback", "onScanFinish")
        channel.invokeMethod("onScanFinish", false, object: Result {
          override fun notImplemented() {
            Log.e("onScanFinish Callback", "invoke flutter error, notImplemented.")
          }
          override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            Log.e("onScanFinish Callback", "invoke flutter error.")
          }
          override fun success(result: Any?) {
            Log.d("onScanFinish Callback", "invoke flutter succeed.")
          }
        })
      }
    }

    override fun onDisconnected(device: BluetoothDevice?) {
      Log.d("onDisconnected Callback", "onDisconnected")
        // The device argument is not forwarded, so Dart cannot tell which device dropped.
        channel.invokeMethod("onDisconnected", false, object: Result {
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

    override fun onConnected(isConnected: Boolean, device: BluetoothDevice) {
      // Only the boolean is sent, and the device is ignored. This is the only handler whose error
      // log includes the Dart error message.
      channel.invokeMethod("onConnected", isConnected, object: Result {
        override fun notImplemented() {
          Log.e("connection Callback", "invoke flutter error, notImplemented.")
        }
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
          Log.e("connection Callback", "invoke flutter error:$errorMessage")
        }
        override fun success(result: Any?) {
          Log.d("connection Callback", "invoke flutter succeed.")
        }
      })
    }

  }


  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    mContext = flutterPluginBinding.applicationContext
    // The channel name must match the Dart side exactly. The same name is used in registerWith.
    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "bluetoothmaibobo")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if (call.method == "startMeasureAffair"){  //开始测量
      // A new adapter is built on every start, replacing any adapter this plugin held before.
      maiboboAdapter = BluetoothMaiboboAdapter(mContext)
      maiboboAdapter.setBluetooth(mContext)
      maiboboAdapter.startMeasureAffair(onBTMeasureListener)
      // Replies right after the adapter call returns. Measurement outcomes come later through the
      // listener callbacks, not through this result.
      result.success(null)
    } else if (call.method == "stopMeasure") {  //停止测量
      maiboboAdapter.stopMeasure()
      result.success(null)
    } else if (call.method == "stopBluetoothAffiar"){  //停止蓝牙相关业务
      maiboboAdapter.stopBluetoothAffiar()
      result.success(null)
    } else if (call.method == "restartMeasure"){
      // Reuses the same listener, so restarted measurements report to the same Dart method names.
      maiboboAdapter.restartMeasure(onBTMeasureListener)
      result.success(null)
    } else {
      // Any method name not matched above, including misspellings of the names used here, gets
      // notImplemented.
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Only incoming calls are cut off. The listener still holds the channel and may still invoke
    // Dart methods if the adapter keeps reporting.
    channel.setMethodCallHandler(null)
  }

  companion object {
    @JvmStatic
    fun registerWith(registrar: Registrar) {
      val plugin = BluetoothmaiboboPlugin()
      plugin.mContext = registrar.activeContext().applicationContext
      plugin.channel = MethodChannel(registrar.messenger(), "bluetoothmaibobo")
      plugin.channel.setMethodCallHandler(plugin)
    }
  }
}
