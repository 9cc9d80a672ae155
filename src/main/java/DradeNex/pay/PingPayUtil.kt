/*
 * Wraps Ping++ calls. init turns off Ping++ DEBUG, and the pay overloads start a payment from an
 * activity or fragment only when both the host and the charge string are non-null.
 * isAliPayInstalled checks whether any activity can handle an alipays URI.
 */
package DradeNex.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.pingplusplus.android.Pingpp
import java.lang.reflect.InvocationTargetException

object PingPayUtil {
    fun init() {
        Pingpp.DEBUG = false
    }

    fun pay(activity: Activity?, data: String?) {
        if (null != activity && null != data) {
            Pingpp.createPayment(activity, data)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun pay(fragment: Fragment?, data: String?) {
        if (null != fragment && null != data) {
            Pingpp.createPayment(fragment, data)
        }
    }

    fun isAliPayInstalled(context: Context?): Boolean {
        // A null context reports true. Otherwise the result is true only when some installed
        // activity resolves the URI.
        return if (null == context) {
            true
        } else {
            val uri = Uri.parse("alipays://platformapi/startApp")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.resolveActivity(context.packageManager) != null
        }
    }
}
