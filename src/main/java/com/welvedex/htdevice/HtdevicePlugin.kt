/*
 * Bridges the "ht_device" Flutter method channel to one UsbConnectionManager, which holds the USB
 * device session across calls. The plugin is attached through either registerWith or
 * onAttachedToEngine. Both set the channel and the application context that connect calls need.
 * onMethodCall routes each call by name and reads its arguments from the call. Missing arguments
 * are replaced by defaults, and any exception thrown while handling the call is reported as a
 * channel error. Detaching closes the open device before unhooking the handler.
 */
package com.welvedex.htdevice

import android.content.Context
import androidx.annotation.NonNull
import com.welvedex.htdevice.usb.UsbConnectionManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class HtdevicePlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    /**
     * A single manager lives as long as the plugin instance, so the token issued by
     * usb_connectDevice stays valid for later calls until a close.
     */
    private val connectionManager = UsbConnectionManager()
    private lateinit var appContext: Context
    companion object {
        // Registration entry for the legacy plugin API; mirrors onAttachedToEngine.
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val plugin = HtdevicePlugin()
            // Uses the application context rather than the activity, matching what
            // onAttachedToEngine stores.
            plugin.appContext = registrar.activeContext().applicationContext
            plugin.channel = MethodChannel(registrar.messenger(), "ht_device")
            plugin.channel.setMethodCallHandler(plugin)

        }
    }

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ht_device")
        channel.setMethodCallHandler(this)
        appContext = flutterPluginBinding.applicationContext
    }
    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        try {
            // A missing "token" becomes -1, which does not match any token issued from 1048576
            // upward until the counter wraps, so checkToken rejects it. usb_close instead passes
            // null through, which closes without a check. A missing "nameKey" becomes "", which
            // UsbDeviceEnum.valueOf rejects.
            when (call.method) {
            // usb
            "usb_connectDevice" ->
                connectionManager.connectTo(
                    appContext,
                    call.argument<String>("nameKey") ?: "", result
                )
            "usb_readSN" ->
                connectionManager.readSN(call.argument<Int>("token") ?: -1, result)
            "usb_readAllDataAndClose" ->
                connectionManager.readAndClose(call.argument<Int>("token") ?: -1, result)
            "usb_read" ->
                connectionManager.read(
                    call.argument<Int>("token") ?: -1,
                    result,
                    call.argument<String>("cmd") ?: ""
                )
            "usb_close" ->
                connectionManager.closeWithCheck(call.argument<Int>("token"), result)
            "getPlatformVersion" -> result.success( "Android ${android.os.Build.VERSION.RELEASE}")
            else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // Only exceptions thrown during this call are caught here. Results completed later by
            // the connection's init callbacks happen outside this try.
            result.error("error", e.message, e.toString())
        }
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        // The device is released before the handler is removed, so no session outlives the engine
        // binding.
        connectionManager.close()
        channel.setMethodCallHandler(null)
    }
}
