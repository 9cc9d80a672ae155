/*
 * Holds the shared WeChat APP_ID and a pay flag, the two request codes that tell onActivityResult
 * which payment flow returned, and the intent extra keys that carry WeChat payment fields to the
 * delegate activity.
 */
package DradeNex.pay

class Constant {
    companion object {
        var APP_ID = ""
        var isWexinPay = true
        const val REQUEST_WX_ORI_PAY = 1001
        const val REQUEST_WX_PINGPP_PAY = 1002

        const val WX_PARAM_TIMESTAMP = "wx_param_timeStamp"
        const val WX_PARAM_SIGN = "wx_param_sign"
        const val WX_PARAM_NONCESTR = "wx_param_noncesStr"
        const val WX_PARAM_PACKAGEVALUE = "wx_param_packageValue"
        const val WX_PARAM_PREPAYID = "wx_param_prepayId"
        const val WX_PARAM_PARTERID = "wx_param_parterId"
        const val WX_PARAM_APPID = "wx_param_appId"
    }
}
