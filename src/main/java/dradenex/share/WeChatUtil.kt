/*
 * Wraps a single IWXAPI from the WeChat open SDK to share web pages. init creates and registers
 * the API with the app id and keeps the context for messages. share builds a webpage message and
 * sends it, or shows a toast when there is no API or the app is not installed. handleIntent
 * forwards incoming intents to the same API, and both share and handleIntent send nothing before a
 * successful init.
 */
package dradenex.share

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信分享工具
 */
object WeChatUtil {

    /** API **/
    private var api: IWXAPI? = null
    /** context **/
    private var context: Context? = null

    /**
     * 初始化
     */
    fun init(context: Context?, appId: String) {
        this.context = context
        // With a null context no API is created, so share can only take its toast branch, and that
        // branch also does nothing without a context.
        if (context == null) return
        api = WXAPIFactory.createWXAPI(context, appId, true)
        api?.registerApp(appId)
    }

    /**
     * 微信分享，未安装微信时提示
     */
    fun share(title: String?, subTitle: String?, url: String?, iconData: ByteArray?, scene: Int?) {
        val api = this.api
        if (api != null && api.isWXAppInstalled) {
            // 初始化一个WXWebpageObject，填写url
            val obj = WXWebpageObject()
            obj.webpageUrl = url
            // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
            val msg = WXMediaMessage(obj)
            msg.title = title
            msg.description = subTitle
            msg.thumbData = iconData
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("webpage")
            req.message = msg
            if (scene != null) {
                // Only the session and timeline scenes are copied. A null or any other value
                // leaves the request's default scene.
                when (scene) {
                    SendMessageToWX.Req.WXSceneSession -> req.scene = SendMessageToWX.Req.WXSceneSession
                    SendMessageToWX.Req.WXSceneTimeline -> req.scene = SendMessageToWX.Req.WXSceneTimeline
                }
            }
            api.sendReq(req)
        }
        else {
            context?.apply {
                Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 处理消息Intent
     */
    fun handleIntent(intent: Intent?, iwxapiEventHandler: IWXAPIEventHandler?) {
        api?.handleIntent(intent, iwxapiEventHandler)
    }

    private fun buildTransaction(type: String?): String {
        // Appends the current time in milliseconds to the type, so "webpage" at 1234 ms gives
        // "webpage1234". A null type uses the time alone.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }


}
