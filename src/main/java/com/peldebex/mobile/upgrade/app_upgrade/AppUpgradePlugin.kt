/*
 * Bridges a Flutter method channel to ZYUpgradeManager in both directions. Calls from Dart are
 * matched by name, and their single argument is cast and passed to a manager setter or to
 * checkUpgrade. While an attached activity is a LifecycleOwner, two observable state streams from
 * the manager are watched, and every change is pushed back to Dart over the same channel. Both
 * directions depend on the channel, so onAttachedToEngine must run before anything else does.
 */
package com.peldebex.mobile.upgrade.app_upgrade

import android.app.Activity
import androidx.annotation.NonNull
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.peldebex.mobile.upgrade.ZYUpgradeManager
import com.peldebex.mobile.upgrade.config.AppDownloadState
import com.peldebex.mobile.upgrade.config.CheckVersionState
import com.peldebex.mobile.upgrade.config.ENV
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class AppUpgradePlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

  /**
   * Null before engine attachment and after detachment, so every use goes through ?. and state
   * events sent while it is null are dropped.
   */
  private var channel : MethodChannel ?=null

  /**
   * Kept so that onDetachedFromActivity can remove the observers from the same owner that
   * registered them.
   */
  private var mainActivity: Activity? = null

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel= MethodChannel(flutterPluginBinding.binaryMessenger, "com.peldebex.mobile.upgrade/app_upgrade")
    channel?.setMethodCallHandler(this)
  }

  /**
   * Each branch casts call.arguments directly, so an argument of the wrong type fails with
   * ClassCastException instead of reaching the manager.
   */
  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    when(call.method){
      "getPlatformVersion"->{
        // Returns a fixed string rather than the device's OS version.
        result.success("1.0.0")
      }
      "setDebug"->{
        ZYUpgradeManager.setDebug(call.arguments as Boolean)
        result.success(null)
      }
      "setEnv"->{
        // Only "qa", "pre" and "prod" map to an ENV; any other string leaves the environment
        // unchanged but still gets a success reply.
        when(call.arguments as String){
          "qa"->{
            ZYUpgradeManager.setEnv(ENV.QA)
          }
          "pre"->{
            ZYUpgradeManager.setEnv(ENV.PRE)
          }
          "prod"->{
            ZYUpgradeManager.setEnv(ENV.PROD)
          }
        }
        result.success(null)
      }
      "setTag"->{
        ZYUpgradeManager.setTag(call.arguments as String)
        result.success(null)
      }
      "setAppSecret"->{
        ZYUpgradeManager.setAppSecret(call.arguments as String)
        result.success(null)
      }
      // 渠道
      "setChannel"->{
        ZYUpgradeManager.setChannel(call.arguments as String)
        result.success(null)
      }
      // 检查更新
      "checkVersion"->{
        // The reply goes back as soon as checkUpgrade returns, and how the check goes is reported
        // separately through appCheckVersionState events.
        ZYUpgradeManager.checkUpgrade(call.arguments as Boolean)
        result.success(null)
      }
      // 支持设置UserID
      "setUserId"->{
        ZYUpgradeManager.setUserId(call.arguments as String)
        result.success(null)
      }
      // 是否每天弹提示
      "setDayPrompt"->{
        ZYUpgradeManager.setDayPrompt(call.arguments as Boolean)
        result.success(null)
      }
      // 设置手机号
      "setPhone"->{
        ZYUpgradeManager.setPhone(call.arguments as String)
        result.success(null)
      }

      "setHttpHeader"->{
        ZYUpgradeManager.setHeaders(call.arguments as MutableMap<String,String>)
        result.success(null)
      }
      else -> result.notImplemented()
    }
  }


  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops the engine from routing calls here, and nulling the channel turns
    // any later observer callback into a no-op.
    channel?.setMethodCallHandler(null)
    channel=null
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    mainActivity = binding.activity
    // An activity that is not a LifecycleOwner gets no observers, so Dart receives no state events
    // in that case.
    if (mainActivity is LifecycleOwner) {
      ZYUpgradeManager.upgradeCheckState().observe(mainActivity as LifecycleOwner, object : Observer<CheckVersionState> {
        override fun onChanged(state: CheckVersionState?) {
          // A null state is sent as 0, so Dart always receives an int.
          channel?.invokeMethod("appCheckVersionState",state?.state ?: 0)
        }
      })
      ZYUpgradeManager.upgradeDownloadState().observe(mainActivity as LifecycleOwner, object : Observer<AppDownloadState> {
        override fun onChanged(state: AppDownloadState?) {
          channel?.invokeMethod("appDownloadState",state?.state ?: 0)
        }
      })
    }
  }

  override fun onDetachedFromActivityForConfigChanges() {
    mainActivity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    // The old observers went with the destroyed activity; the new one gets its own.
    onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivity() {
    // removeObservers only removes observers tied to this exact owner, which is why mainActivity
    // is held until this point.
    if (mainActivity is LifecycleOwner){
      ZYUpgradeManager.upgradeCheckState().removeObservers(mainActivity as LifecycleOwner)
      ZYUpgradeManager.upgradeDownloadState().removeObservers(mainActivity as LifecycleOwner)
    }
    mainActivity = null
  }

  companion object {
    @JvmStatic
    fun registerWith(registrar: Registrar) {
      setup(registrar.messenger())
    }

    /**
     * Used by the old registrar path: it creates a new channel under the same name as
     * onAttachedToEngine and attaches a fresh plugin instance as its handler.
     */
    private fun setup(binaryMessenger: BinaryMessenger):MethodChannel {
      val channel = MethodChannel(binaryMessenger, "com.peldebex.mobile.upgrade/app_upgrade")
      channel.setMethodCallHandler(AppUpgradePlugin())
      return channel
    }
  }
}
