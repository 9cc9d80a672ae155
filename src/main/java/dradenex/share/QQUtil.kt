/*
 * Keeps one process-wide QQ SDK instance and shares a web link to QQ through it. init must run
 * first: it stores the context and creates the instance. Until then share only shows an install-QQ
 * toast, or does nothing when no context is stored. share builds a default-type bundle with the
 * title, summary, target URL and a fixed image URL, then calls shareToQQ on the main thread.
 */
package dradenex.share

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.tencent.connect.share.QQShare
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent

object QQUtil {
    private var context: Context? = null
    private var mTencent: Tencent? = null

    fun init(context: Context?, appId: String) {
        QQUtil.context = context
        registerQQ(context, appId)
    }

    fun share(activity: Activity?, title: String?, subTitle: String?, url: String?, iconData: ByteArray?,
              scene: Int?, listener: IUiListener?) {
        // Installation is checked with the stored context from init, not with the activity passed
        // in.
        if (mTencent != null && mTencent!!.isQQInstalled(context)) {
            val bundle = Bundle()
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT) //设置分享的类型
            bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title)
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, subTitle)
            bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url)
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://static.share-host.example/share/share_icon_health.png")
            Log.i("QQUtil", "params:$bundle")
            // Posting to the main looper lets share be called from any thread; mTencent is checked
            // again because the post runs later.
            Handler(Looper.getMainLooper()).post {
                if (mTencent != null) {
                    mTencent!!.shareToQQ(activity, bundle, listener)
                }
            }
        } else {
            if (context != null) {
                Toast.makeText(context, "请安装QQ", Toast.LENGTH_SHORT).show()
            }
        }
    }


    private fun registerQQ(context: Context?, appId: String) {
        // A second init replaces the earlier instance.
        mTencent = Tencent.createInstance(appId, context)
    }
}
