/*
 * Base for receivers of the broadcasts sent under ACTION: each one's Intent goes unchanged to the
 * subclass's handleIntent. The companion registers and unregisters through the application
 * context, so a receiver registered there is also removed there.
 */
package dradenex.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Receives WeChat's responses, which the app's .wxapi.WXEntryActivity broadcasts inside the app,
 * and hands each to handleIntent.
 */
abstract class WechatReceiver : BroadcastReceiver() {

    abstract fun handleIntent(intent: Intent)

    override fun onReceive(context: Context, intent: Intent) {
        handleIntent(intent)
    }

    companion object {
        const val ACTION = "dradenex.share.ACTION_WECHAT_RESP"

        @JvmStatic
        fun registerReceiver(context: Context?, receiver: WechatReceiver) {
            // A null context registers nothing.
            val app = context?.applicationContext ?: return
            // From Android 13 (TIRAMISU) RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out;
            // older versions take no flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(receiver, IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED)
            } else {
                app.registerReceiver(receiver, IntentFilter(ACTION))
            }
        }

        @JvmStatic
        fun unregisterReceiver(context: Context?, receiver: WechatReceiver) {
            try {
                context?.applicationContext?.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // it was not registered
            }
        }
    }
}
