/*
 * Static helpers over Android system services and PackageManager that report device and SIM ids,
 * OS version, screen sizes, app version and install state, foreground state and process identity.
 * Nothing is cached between calls; each function queries the service it needs from the given
 * Context. Many lookups catch exceptions and return a fallback ("", -1, 0, false or null) instead
 * of throwing. The navigation-bar height comes from subtracting getScreenHeight from getDpi, and
 * isMainProcess compares getMainProcessName with the name ProcessUtil reports.
 */
package com.welvedex.zytracker.utils

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.content.ContextCompat

object SysUtil {
    private val TAG = SysUtil::class.java.simpleName

    /**
     * 获取手机IMEI
     */
    fun getIMEI(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // As getIMSI: "" without the permission, on recent Android or with no id.
        return try {
            tm.getDeviceId() ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取手机Android 版本（4.4、5.0、5.1 ...）
     */
    fun getVersionRelease(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * 获取手机Android API等级（22、23 ...）
     */
    fun getVersionSDKINT(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * 获取手机屏幕宽度
     */
    fun getDisplayMetricsWidth(mContext: Context): Int {
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.width
    }

    /**
     * 获取手机屏幕高度
     */
    fun getDisplayMetricsHeight(mContext: Context): Int {
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.height
    }

    /**
     * 检测App是否为系统应用
     */
    fun isSystemApp(context: Context): Boolean {
        // Kotlin binds the infix and tighter than the comparison, so this tests (flags and
        // FLAG_SYSTEM) > 0, true when the system bit is set.
        return context.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM > 0
    }

    /**
     * 获取version name，失败时返回空字符串
     */
    fun getVersionName(context: Context): String {
        val packageManager = context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 获取version code，失败时返回-1
     */
    fun getVersionCode(context: Context): Int {
        var versionCode = -1
        try {
            // Any failure is swallowed without logging, so the -1 set above is what callers see.
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
        }

        return versionCode
    }

    /**
     * 判断程序是否处于前台
     */
    fun isApplicationShowing(context: Context, packageName: String): Boolean {
        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val infos = mActivityManager.runningAppProcesses
        if (infos != null) {
            for (app in infos) {
                // The match is exact, so a process named with a suffix such as packageName:remote
                // is not counted as this app.
                if (app.processName == packageName) {
                    // Both foreground and visible importance count as showing. A null process list
                    // or no matching process falls through to false.
                    if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 获取手机sim卡的IMSI，无权限或失败时返回空字符串
     */
    fun getIMSI(context: Context): String {
        var IMSI = ""
        try {
            // Without READ_PHONE_STATE the service is never queried and the result is "".
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return ""
            }
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // A null subscriber id fails the assignment to this non-null String; the catch below
            // then leaves IMSI as "".
            IMSI = telephonyManager.subscriberId
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return IMSI
    }

    /**
     * 判断包名为packageName的程序是否已安装且可用，是返回true，否则返回false
     */
    fun getPkgAvailable(c: Context?, packageName: String): Boolean {
        if (null != c && !TextUtils.isEmpty(packageName)) {
            try {
                // GET_UNINSTALLED_PACKAGES lets the lookup also find packages that were removed
                // but kept their data; enabled then decides the result. An unknown package throws
                // and yields false.
                return c!!.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES).enabled
            } catch (e: Exception) {
                return false
            }

        }
        return false
    }

    /**
     * 获取已安装程序的启动Intent
     */
    fun getLaunchIntentForPackage(context: Context, pkgname: String): Intent? {
        var intent: Intent? = null
        val packageManager = context.packageManager
        try {
            // Null when the package is not installed or has no launcher activity.
            intent = packageManager.getLaunchIntentForPackage(pkgname)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return intent
    }

    /**
     * 获取屏幕真实高度（包含虚拟按键栏），失败时返回0
     */
    fun getDpi(context: Context): Int {
        var dpi = 0
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        var c: Class<*>
        try {
            c = Class.forName("android.view.Display")
            // getRealMetrics is reached by reflection and fills displayMetrics with the full
            // display size, including system bars. Any failure leaves dpi at 0.
            val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java!!)
            method.invoke(display, displayMetrics)
            dpi = displayMetrics.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dpi
    }

    /**
     * 获取屏幕高度
     */
    fun getScreenHeight(context: Context): Int {
        var screenHeight = 0
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        // getMetrics reports the size available to the app, which can exclude the navigation bar,
        // so it can be smaller than the getDpi value.
        windowManager.defaultDisplay.getMetrics(outMetrics)
        screenHeight = outMetrics.heightPixels

        return screenHeight
    }

    /**
     * 底部状态栏高度(虚拟按键栏高度)
     */
    fun getBottomStatusHeight(context: Context): Int {

        // For example, a real height of 2400 and a usable height of 2280 gives 120. If getDpi
        // fails and returns 0, the result is negative, such as -2280.
        return SysUtil.getDpi(context) - SysUtil.getScreenHeight(context)
    }

    /**
     * 判断当前进程是否为主进程
     */
    fun isMainProcess(context: Context): Boolean {
        // Both names must be equal strings; getMainProcessName falls back to the package name on
        // failure.
        var mainProcessName = getMainProcessName(context)
        var currentProcessName = ProcessUtil.getCurrentProcessName(context)

        return mainProcessName == currentProcessName
    }

    /**
     * 获取主进程名，失败时返回包名
     */
    private fun getMainProcessName(context: Context): String {
        try {
            val pm = context.packageManager
            val appInfo = pm.getApplicationInfo(context.packageName,
                    PackageManager.GET_META_DATA)
            // This is the application's default process name, which is the package name unless the
            // manifest assigns another process.
            return appInfo.processName
        } catch (e: Exception) {
            e.printStackTrace()
            return context.packageName
        }

    }
}
