/*
 * Connects a Flutter "pay" method channel to two payment routes: WeChat payments run through
 * WXPayEntryDelegateActivity, and other Ping++ charges are handed to PingPayUtil. Dart calls init,
 * wechatPay or pay, and each of these replies 0 as soon as its flow has started. The real outcome
 * comes later, when onActivityResult maps the returned extras to 1, 2 or 0 and calls back into
 * Dart with invokeMethod. The channel and the current activity are stored in the companion object,
 * so every PayPlugin instance shares them. An activity must be attached before a payment call:
 * with no activity nothing is launched, but Dart still gets 0.
 */
package DradeNex.pay

import android.app.Activity
import android.content.Intent
import DradeNex.pay.Constant.Companion.APP_ID
import cloud.velnelin.WXPayEntryDelegateActivity
import com.pingplusplus.android.Pingpp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class PayPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {

    private var isWeixinOriPay = false

    private var api: IWXAPI? = null


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The handler is a new PayPlugin, not this one. It still sees the attached activity
        // because activity and channel live in the companion object, which this instance fills in.
        // The Dart side must use the same channel name, "pay".
        channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "pay").also {
            it.setMethodCallHandler(PayPlugin())
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the shared channel means later onActivityResult calls drop their results,
        // because each one goes through channel?.invokeMethod.
        channel = null
    }


    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Registering this instance as a result listener is what sends the delegate activity's
        // results and Ping++ results to onActivityResult.
        activity = binding.activity
        //注册onActivityResultListener
        binding.addActivityResultListener(this)
        // The api is built with APP_ID as it is at attach time. If init sets a new appId later,
        // APP_ID changes but this api object does not.
        api = WXAPIFactory.createWXAPI(binding.activity, APP_ID, false)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Configuration changes reuse the plain detach and attach steps. The shared activity is
        // cleared, then set to the recreated activity, and a listener is registered on the new
        // binding.
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "init" -> {
                // If appId is missing, the previous APP_ID stays as it was; init always answers 0.
                call.argument<String>("appId")?.let { APP_ID = it }
                PingPayUtil.init()
                result.success(0)
            }
            "wechatPay" -> {
                //发起微信原生支付
                isWeixinOriPay = true
                // The arguments are treated as a map of strings; if the argument is not a map, the
                // cast throws out of onMethodCall.
                val arguments = call.arguments as Map<String, String>

                DLog.e(TAG, "onMethodCall: argument partnerId=" + arguments["partnerId"])
                DLog.e(TAG, "onMethodCall: argument prepayId=" + arguments["prepayId"])
                DLog.e(TAG, "onMethodCall: argument packageValue=" + arguments["packageValue"])
                DLog.e(TAG, "onMethodCall: argument nonceStr=" + arguments["nonceStr"])
                DLog.e(TAG, "onMethodCall: argument timeStamp=" + arguments["timeStamp"])
                DLog.e(TAG, "onMethodCall: argument sign=" + arguments["sign"])
                // An appId in the arguments replaces the shared APP_ID before it is written into
                // the intent, and it stays in place for later calls.
                arguments["appId"]?.let { APP_ID = it }
                val intent = Intent(activity, WXPayEntryDelegateActivity::class.java)
                intent.putExtra(Constant.WX_PARAM_APPID, Constant.APP_ID)
                intent.putExtra(Constant.WX_PARAM_PARTERID, arguments["partnerId"])
                intent.putExtra(Constant.WX_PARAM_PREPAYID, arguments["prepayId"])
                intent.putExtra(Constant.WX_PARAM_PACKAGEVALUE, arguments["packageValue"])
                intent.putExtra(Constant.WX_PARAM_NONCESTR, arguments["nonceStr"])
                intent.putExtra(Constant.WX_PARAM_TIMESTAMP, arguments["timeStamp"])
                intent.putExtra(Constant.WX_PARAM_SIGN, arguments["sign"])
                // REQUEST_WX_ORI_PAY sends the result to the native branch of onActivityResult,
                // which reports through wechatPayFinishedWithResult. The 0 sent just after only
                // means the launch was attempted; it is skipped silently when no activity is
                // attached.
                activity?.startActivityForResult(intent, Constant.REQUEST_WX_ORI_PAY)
                result.success(0)
            }
            "pay" -> {
                //唤起支付
                Constant.isWexinPay = true
                Pingpp.enableDebugLog(true)
                //获取服务端传递的charge
                var payString = call.argument<String>("payString")
                DLog.e(TAG, "onMethodCall: payString$payString")
                isWeixinOriPay = false
                // payString is the charge JSON. A null value throws at the !! and malformed text
                // throws JSONException; this code catches neither.
                val jsonObjectCharge = JSONObject(payString!!)
                // A missing channel never equals "wx", so such charges fall through to
                // PingPayUtil.pay.
                val channel = jsonObjectCharge.optString("channel")
                if (channel == "wx") {//Ping++微信支付

                    // Ping++ WeChat charges are not passed to Pingpp.createPayment. Their
                    // credential.wx fields go through the same delegate activity as wechatPay, and
                    // getString throws JSONException if any field is absent.
                    val credential = jsonObjectCharge.getJSONObject("credential")
                    val wx = credential.getJSONObject("wx")
                    val appId = wx.getString("appId")
                    val partnerId = wx.getString("partnerId")
                    val prepayId = wx.getString("prepayId")
                    val nonceStr = wx.getString("nonceStr")
                    val timeStamp = wx.getString("timeStamp")
                    val packageValue = wx.getString("packageValue")
                    val sign = wx.getString("sign")
                    DLog.e(TAG, "onMethodCall: appId=" + appId + " parterId=" + prepayId + " sign=" + sign)


                    //调起微信支付
                    val intent = Intent(activity, WXPayEntryDelegateActivity::class.java)
                    intent.putExtra(Constant.WX_PARAM_APPID, appId)
                    intent.putExtra(Constant.WX_PARAM_PARTERID, partnerId)
                    intent.putExtra(Constant.WX_PARAM_PREPAYID, prepayId)
                    intent.putExtra(Constant.WX_PARAM_PACKAGEVALUE, packageValue)
                    intent.putExtra(Constant.WX_PARAM_NONCESTR, nonceStr)
                    intent.putExtra(Constant.WX_PARAM_TIMESTAMP, timeStamp)
                    intent.putExtra(Constant.WX_PARAM_SIGN, sign)
                    // REQUEST_WX_PINGPP_PAY sends the result to the Ping++ WeChat branch, which
                    // reports through payFinishedWithResult. Dart therefore sees one event name
                    // for every pay call.
                    activity?.startActivityForResult(intent, Constant.REQUEST_WX_PINGPP_PAY)
                    result.success(0)
                    // Returning here stops the charge from also reaching PingPayUtil.pay and stops
                    // a second reply on the same result.
                    return
                }
                // PingPayUtil.pay does nothing when activity is null, but Dart still receives 0.
                PingPayUtil.pay(activity, payString)
                result.success(0)
            }
            else -> result.notImplemented()
        }
    }

    private fun startWeixinRegister() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, APP_ID, false)
        }
        val result = api!!.registerApp(APP_ID)
        if (result) {
            DLog.d(TAG, "startRegister: registerApp result is true")
        } else {
            DLog.d(TAG, "startRegister: registerApp result is false")
        }
    }

    private fun startWeixinPayWithArguments(request: PayReq) {
        //支付前需要先注册appId
        startWeixinRegister()
        val success = api!!.sendReq(request)
        if (success) {
            DLog.e(TAG, "startWeixinPay: 发起支付成功")
        } else {
            DLog.e(TAG, "startWeixinPay: 发起支付失败")
        }
    }

    /**
     * Returns false, so other registered listeners also get every result. When resultCode is not
     * RESULT_OK, no branch calls into Dart, and the payment call never gets a completion event.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // 1：成功，2：invalid / 用户取消，0：其他失败
        var payResultCode = 0
        DLog.d(TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode + ", ping:" + Pingpp.REQUEST_CODE_PAYMENT)
        // Example: a pay_result of "fail", or any string other than "success" or "invalid",
        // matches neither check, so payResultCode stays 0. A null data intent also gives 0 through
        // the safe calls.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                val result = data?.extras?.getString("pay_result")
                val errorMsg = data?.extras?.getString("error_msg")
                val extraMsg = data?.extras?.getString("extra_msg")
                if ("success" == result) {
                    payResultCode = 1
                } else if ("invalid" == result) {
                    payResultCode = 2
                }
                DLog.d(TAG, "onActivityResult errorMsg:" + errorMsg + ", " +
                        "extraMsg:" + extraMsg + ",result:" + result + ",payResultCode:" + payResultCode)
                channel?.invokeMethod("payFinishedWithResult", payResultCode)
            }
        } else if (requestCode == Constant.REQUEST_WX_ORI_PAY) {
            DLog.d(TAG, "onActivityResult: 微信原生回调")
            if (resultCode == Activity.RESULT_OK) {
                val code = data?.getStringExtra("weixin_ori_pay_code")
                DLog.d(TAG, "onActivityResult: 微信原生回调code$code")
                // Only "0" maps to 1 and "-2" (WeChat's cancel) maps to 2. Any other code,
                // including a missing extra, maps to 0.
                if (code == "0") {//成功
                    payResultCode = 1
                } else if (code == "-2") {//用户取消
                    payResultCode = 2
                } else {//失败
                    payResultCode = 0
                }
                channel?.invokeMethod("wechatPayFinishedWithResult", payResultCode)
            }
        } else if (requestCode == Constant.REQUEST_WX_PINGPP_PAY) {
            DLog.d(TAG, "onActivityResult: 微信ping++原生回调")
            if (resultCode == Activity.RESULT_OK) {
                // The code mapping is the same as in the native branch above, but the result goes
                // out as payFinishedWithResult, the same name used for non-WeChat Ping++ results.
                val code = data?.getStringExtra("weixin_ori_pay_code")
                DLog.e(TAG, "onActivityResult: 微信原生回调code$code")
                if (code == "0") {//成功
                    payResultCode = 1
                } else if (code == "-2") {//用户取消
                    payResultCode = 2
                } else {//失败
                    payResultCode = 0
                }
                channel?.invokeMethod("payFinishedWithResult", payResultCode)
            }
        }
        return false
    }

    companion object {
        const val TAG = "PayPlugin"
        /**
         * These fields are static, so the handler instance, the listener instance and registerWith
         * all share one channel and one activity. The latest attach or registration overwrites
         * them.
         */
        var channel: MethodChannel? = null

        var activity: Activity? = null

        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            activity = registrar.activity()
            channel = MethodChannel(registrar.messenger(), "pay")
            val plugin = PayPlugin()
            registrar.addActivityResultListener(plugin)
            channel?.setMethodCallHandler(plugin)
        }
    }
}
