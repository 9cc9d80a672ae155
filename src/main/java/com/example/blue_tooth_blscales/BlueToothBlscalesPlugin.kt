/*
 * Bridges a method channel named "blue_tooth_blscales" to a Bluetooth scale adapter. A Dart call
 * to startMeasureAffair builds the adapter, registers three callbacks and starts measuring. From
 * then on the callbacks drive the flow: a search hit stops the scan, the search-stop state
 * connects to the first listed device, unstable readings go to Dart as onRunning, and a stable
 * reading disconnects and sends fetchWeightResult. Lost, dropped or failed connections, an empty
 * finished search and any measurement error report onDisconnected. The application and activity
 * fields must be set by activity attachment or registerWith before startMeasureAffair, because
 * they are lateinit.
 */
package com.example.blue_tooth_blscales

import android.app.Activity
import android.app.Application
import android.os.Build
import android.util.Log
import android.widget.Toast

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean
import com.ixdelix.bleoperator.api.beans.ScaleBean
import com.ixdelix.bleoperator.connect.callback.BluetoothInfoCallback
import com.ixdelix.bleoperator.connect.enums.BleDeviceState
import com.ixdelix.bleoperator.connect.enums.DeviceInfo
import com.ixdelix.bleoperator.device.callback.MeasureErrorCallback
import com.ixdelix.bleoperator.device.callback.MeasureValueCallback
import com.ixdelix.bleoperator.device.enums.ErrorType
import com.ixdelix.bleoperator.device.enums.ValueType

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

/** BlueToothBlscalesPlugin */
class BlueToothBlscalesPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
  private lateinit var application: Application
  private lateinit var activity: Activity
  private lateinit var channel : MethodChannel
  private lateinit var adapter: BlueToothBlscalesAdapter

  /**
   * Holds the device picked when the search stops; it is only written there and passed to connect.
   */
  private var mDeviceBean: BluetoothDeviceBean? = null

private val bluetoothInfoCallback = object : BluetoothInfoCallback {
  /**
   * 蓝牙状态回调
   */
  override fun bluetoothStateCallback(btState: BleDeviceState) {
    when (btState) {
      BleDeviceState.Ble_Connect_Success -> {
        // Tells Dart the connection succeeded with the argument true; the Result object only logs,
        // so a Dart-side failure does not change the connection.
        channel.invokeMethod("onConnected", true, object : MethodChannel.Result {
          override fun notImplemented() {
            Log.e("connection Callback", "invoke flutter error, notImplemented.")
          }

          override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            Log.e("connection Callback", "invoke flutter error:" + errorMessage);
          }

          override fun success(result: Any?) {
            Log.d("connection Callback", "invoke flutter succeed.")
          }
        })
      }
      BleDeviceState.Ble_Disable -> {
        // Shows a short toast using the application context; Dart receives nothing in this case.
        Toast.makeText(application, "蓝牙未打开", Toast.LENGTH_SHORT).show()
      }
      BleDeviceState.Ble_Connect_Lost,
      BleDeviceState.Ble_DisConnected,
      BleDeviceState.Ble_Connect_Faile -> {
        lostDevice()
      }

      BleDeviceState.Ble_Search_Finshed -> {  // 搜索结束且未发现设备时，通知断开
        val searchDeviceList: ArrayList<BluetoothDeviceBean> = adapter.searchDeviceList
        if (searchDeviceList != null && searchDeviceList.size == 0) {
          lostDevice()
        }
      }
      BleDeviceState.Ble_Search_Stop -> {
        val searchDeviceList: ArrayList<BluetoothDeviceBean> = adapter.searchDeviceList
        if (searchDeviceList != null && searchDeviceList.size > 0) {
          // Always takes index 0, so if two scales are listed, the first one found is connected.
          mDeviceBean = searchDeviceList[0]
          adapter.connect(mDeviceBean)
        }
      }
      else -> {
      }
    }
  }

  /**
   * 蓝牙数据回调
   */
  override fun deviceInfoCallback(valueKey: DeviceInfo, bean: BluetoothDeviceBean?) {
    when (valueKey) {
      DeviceInfo.Info_Search -> {
        // Each search hit is appended to scanList and scanning is stopped at once. Connecting
        // happens in the Ble_Search_Stop branch, which reads searchDeviceList.
        adapter.scanList.add(bean)
        adapter.stopScan()
      }
      else -> {
      }
    }
  }
}

private val measureValueCallback = object : MeasureValueCallback {
  override fun measureValueCallback(valueType: ValueType, `object`: Any?) {
    Log.d("running", "running value");
    when (valueType) {
      ValueType.Value_Bl_Stable -> {
        // Disconnects before reporting, so one stable reading ends the session. The weight is sent
        // as a string under the key "weight".
        adapter.disconnect()
        // The object must be a non-null ScaleBean here; the cast throws otherwise.
        val args: HashMap<String, Any?> = hashMapOf("weight" to (`object` as ScaleBean).weight.toString())
        channel.invokeMethod("fetchWeightResult", args, object : MethodChannel.Result {
          override fun notImplemented() {
            Log.e("result Callback", "invoke flutter error, notImplemented.")
          }

          override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            Log.e("result Callback", "invoke flutter error.")
          }

          override fun success(result: Any?) {
            Log.d("result Callback", "invoke flutter succeed.")
          }
        })
      }
      ValueType.Value_Bl_Instable -> {
        // Forwards the reading as its toString text; a null object is sent as the string "null".
        channel.invokeMethod("onRunning", (`object`.toString()), object : MethodChannel.Result {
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
      else -> {

      }
    }
  }
}

private val measureErrorCallback = object: MeasureErrorCallback {
  override fun measureErrorCallback(errorType: ErrorType?) {
    // Every error type, including a null one, is reported to Dart as a disconnect.
    lostDevice()
  }
}

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The channel name must match the one used on the Dart side, or no calls arrive.
    channel = MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "blue_tooth_blscales")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    } else if (call.method == "startMeasureAffair") {
      // The adapter and its callbacks are set up again on every start; stopBluetoothAffiar
      // before any start has nothing to release.
      adapter = BlueToothBlscalesAdapter.getDefaultAdapter(
              application,
              activity
      )
      // Callbacks are registered before startMeasure so that events raised by the start reach
      // these handlers.
      adapter.setStateCallback(bluetoothInfoCallback)
      adapter.setValueCallback(measureValueCallback)
      adapter.setErrorCallback(measureErrorCallback)

      // start measuring
      adapter.startMeasure(activity)
      result.success(null)
    } else if (call.method == "stopBluetoothAffiar") {
      // The guard lets Dart call stop before any start without an uninitialized-property
      // exception.
      if (::adapter.isInitialized) adapter.releaseSrc()
      result.success(null)
    } else {
      // Any other method name is answered as not implemented, so Dart receives a
      // MissingPluginException.
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // Called both on first attach and on reattachment after a configuration change, so the fields
    // always point at the current activity.
    application = binding.getActivity().getApplication();
    activity = binding.getActivity();
  }

  /**
   * Nothing is cleared on detach, so the fields keep the last activity until the next attach.
   */
  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivity() {
  }

  /**
   * Sends onDisconnected with the argument false and leaves the adapter itself untouched; Dart
   * receives the same call whether the cause was a lost link, a failure, an empty search or a
   * measurement error.
   */
  private fun lostDevice() {
    Log.d("onDisconnected Callback", "onDisconnected");
    channel.invokeMethod("onDisconnected", false, object : MethodChannel.Result {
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

  companion object {
    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {
      // The registrar path has no activity-attach callback, so it sets application, activity and
      // the channel directly before installing the handler.
      val plugin = BlueToothBlscalesPlugin()
      plugin.application = registrar.activity().application
      plugin.activity = registrar.activity()
      plugin.channel = MethodChannel(registrar.messenger(), "blue_tooth_blscales")
      plugin.channel.setMethodCallHandler(plugin)
    }
  }
}
