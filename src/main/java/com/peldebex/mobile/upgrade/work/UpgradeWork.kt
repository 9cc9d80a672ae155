/*
 * Runs a background update check as a WorkManager coroutine job: it reads the installed version,
 * gathers stored request settings, optional location and the signing fingerprint, and asks the
 * update server whether a newer release exists. A successful answer is adjusted for an ignored
 * version and the caller's toast flag, then parseData decides on the main thread whether to show a
 * prompt, a message or nothing. The outcome is saved as a check state through
 * UpgradeStateTableDaoHelp, and the update info is returned as JSON in the work output.
 * versionName and versionCode must be set in doWork before the request and reminder steps read
 * them.
 */
package com.peldebex.mobile.upgrade.work

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcelable
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.FragmentActivity
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.peldebex.mobile.upgrade.ZYUpgradeManager
import com.peldebex.mobile.upgrade.bean.AppUpdateInfo
import com.peldebex.mobile.upgrade.bean.BaseBean
import com.peldebex.mobile.upgrade.bean.Location
import com.peldebex.mobile.upgrade.checkupdate.AppUpdateHostActivity
import com.peldebex.mobile.upgrade.checkupdate.requestAppUpdateForResult
import com.peldebex.mobile.upgrade.config.CheckVersionState
import com.peldebex.mobile.upgrade.db.UpgradeStateTableDaoHelp
import com.peldebex.mobile.upgrade.ext.GsonUtils
import com.peldebex.mobile.upgrade.ext.toJson
import com.peldebex.mobile.upgrade.net.HttpManager
import com.peldebex.mobile.upgrade.utils.DataManager
import com.peldebex.mobile.upgrade.utils.LocationCallback
import com.peldebex.mobile.upgrade.utils.LogHelp
import com.peldebex.mobile.upgrade.utils.ToastUtil
import com.peldebex.mobile.upgrade.utils.ZYUpgradeUtils
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * A worker's state lives only for one run; the location fields are filled by
 * checkAppVersionRequest and read back when building the query map.
 */
internal class UpgradeWork(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {
    /**
     * Holds the version string the user chose to ignore; a server answer naming the same version
     * is turned into a no-update result.
     */
    private val ignoreVersion = stringPreferencesKey("ignoreVersion")
    /**
     * Set at the start of doWork; the request and the per-version daily reminder key both read it,
     * so they must run after it is set.
     */
    private lateinit var versionName: String
    private lateinit var versionCode: String

    private var latitude: String? = null
    private var longitude: String? = null
    private var addressInfo: String? = null

    /**
     * Returns success with the update info only when the server call succeeds; an error result or
     * any exception records APP_CHECK_FAILURE and returns failure.
     */
    override suspend fun doWork(): Result {
        LogHelp.d("UpgradeWork", "开始执行任务")
        try {
            // 获取当前版本号
            val packageManager: PackageManager = applicationContext.packageManager
            val packageInfo: PackageInfo =
                packageManager.getPackageInfo(applicationContext.packageName, 0)
            versionName = packageInfo.versionName
            // PackageInfoCompat reads the long version code on every API level, and it is sent as
            // text.
            versionCode = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
            LogHelp.d("UpgradeWork", "当前版本号：$versionName,$versionCode")
            // 请求网络
            val isToast = inputData.getBoolean("toast", false)
            LogHelp.d("UpgradeWork", "是否开启toast提示：${isToast}")
            val result = checkAppVersionRequest()
            if (result is HttpResult.Success) {
                var appUpdateInfo = result.data
                //检测是否复写版本信息
                val value = DataManager.getValue(ignoreVersion)?.first()
                // Example: server reports version "2.1" and the stored ignored value is "2.1", so
                // triggerUpdate becomes false and the user sees at most an "already latest" toast.
                appUpdateInfo = if (appUpdateInfo.version == value) {
                    appUpdateInfo.copy(
                        triggerUpdate = false
                    )
                } else {
                    appUpdateInfo
                }
                appUpdateInfo = appUpdateInfo.copy(toast = isToast)
                LogHelp.d("UpgradeWork", "请求成功 parseData before")
                // parseData runs before the state is stored, so a prompt may be shown and waited
                // on before the database write.
                parseData(appUpdateInfo)
                LogHelp.d("UpgradeWork", "请求成功 parseData after")
                //请求成功 存储数据库
                UpgradeStateTableDaoHelp.insertOrUpdateCheckState(
                    applicationContext,
                    if (appUpdateInfo.triggerUpdate == true) {
                        // Only status 2 or 3 with triggerUpdate true counts as a new version;
                        // status 4 and all other statuses are stored as APP_IS_NEW.
                        if (appUpdateInfo.releaseStatus == 2 || appUpdateInfo.releaseStatus == 3)
                            CheckVersionState.APP_HAS_NEW.state
                        else
                            CheckVersionState.APP_IS_NEW.state
                    } else
                        CheckVersionState.APP_IS_NEW.state
                )
                // Callers can read the final, adjusted info from the output Data under
                // "AppUpdateInfo" as JSON.
                return Result.success(Data.Builder().putString("AppUpdateInfo", appUpdateInfo.toJson()).build())
            }
            UpgradeStateTableDaoHelp.insertOrUpdateCheckState(
                applicationContext,
                CheckVersionState.APP_CHECK_FAILURE.state
            )
            return Result.failure()
        } catch (e: Exception) {
            UpgradeStateTableDaoHelp.insertOrUpdateCheckState(
                applicationContext,
                CheckVersionState.APP_CHECK_FAILURE.state
            )
            return Result.failure()
        }
    }

    /**
     * 检查更新
     */
    private suspend fun checkAppVersionRequest(): HttpResult<AppUpdateInfo> {
        // 网络请求需要的数据
        val appSecret = DataManager.getValue(ZYUpgradeManager.appSecretKey)?.first()
        // Each setting is read once from DataManager; a missing store value leaves the variable
        // null.
        val channel = DataManager.getValue(ZYUpgradeManager.channelKey)?.first()
        val userId = DataManager.getValue(ZYUpgradeManager.userIdKey)?.first()
        val phone = DataManager.getValue(ZYUpgradeManager.phoneKey)?.first()
        val tag = DataManager.getValue(ZYUpgradeManager.tagKey)?.first()

        // Fingerprint of the app's signing certificate, sent as the "sign" parameter.
        val sign = ZYUpgradeUtils.getCertificateSHA256Fingerprint(applicationContext)
        // 位置信息
        val location = requestLocation()
        addressInfo = location?.addressInfo.toString()
        latitude = location?.latitude.toString()
        longitude = location?.longitude.toString()

        LogHelp.d("UpgradeWork", "appSecret:${if (appSecret.isNullOrEmpty()) appSecret else "***"}")
        // Every value is turned into text with toString, so a null setting is sent as the literal
        // "null".
        val map = mutableMapOf<String, String>().apply {
            put("appSecret", appSecret.toString())
            put("channel", channel.toString())
            put("phone", phone.toString())
            put("appVersion", versionName)
            put("appVersionCode", versionCode.toString())
            put("systemType", "android")
            put("systemVersion", Build.VERSION.RELEASE.toString())
            put("location", addressInfo.toString())
            put("latitude", latitude.toString())
            put("longitude", longitude.toString())
            put("userId", userId.toString())
            put("vTag", tag.toString())
            put("sign",sign.toString())
        }
        return requestCheckVersion(map)
    }

    /**
     * Bridges the callback-based location engine into a suspend call; every path resumes with a
     * Location, using all nulls when there is no engine or it throws.
     */
    private suspend fun requestLocation(): Location? = suspendCoroutine {
        try {
            val locationEngine = ZYUpgradeManager.config.locationEngine
            if (locationEngine != null) {
                locationEngine.location(object : LocationCallback {
                    override fun onLocationResult(latitude: Double?, longitude: Double?, addressInfo: String?) {
                        it.resume(
                            Location(
                                latitude,
                                longitude,
                                addressInfo
                            )
                        )
                    }
                })
            } else {
                it.resume(Location(null, null, null))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            it.resume(Location(null, null, null))
        }
    }

    /**
     * Maps the server response to HttpResult: ok becomes Success with its result, a non-ok body
     * becomes an Error carrying the server message, and a null body or thrown exception becomes a
     * generic Error.
     */
    private suspend fun requestCheckVersion(parameters: MutableMap<String, String>): HttpResult<AppUpdateInfo> {
        try {
            val zyHttpEngine = ZYUpgradeManager.config.zyHttpEngine
            // The query string form of the parameters is used only by the custom engine branch,
            // which takes a full URL.
            val url = "${ZYUpgradeManager.MODULE_HOST}api/ferris/0.1/check?"+ HttpManager.converMap2String(parameters)
            val baseBean: BaseBean<AppUpdateInfo>? = if (zyHttpEngine == null) {
                // Without a configured engine, HttpManager sends the map as GET parameters and the
                // raw body is parsed with Gson; the TypeToken keeps the generic
                // BaseBean<AppUpdateInfo> type.
                val result = HttpManager.get("${ZYUpgradeManager.MODULE_HOST}api/ferris/0.1/check", parameters)
                LogHelp.d("UpgradeWork", "接口请求结果：$result")
                GsonUtils.INSTANCE.fromJson(result, object : TypeToken<BaseBean<AppUpdateInfo>>() {}.type)
            } else {
                // A configured engine returns the parsed bean itself and receives the configured
                // headers, or an empty map when none are set.
                zyHttpEngine.get(url, ZYUpgradeManager.config.headers.orEmpty())
            }
            LogHelp.d("UpgradeWork", "接口请求结果：${baseBean.toJson()}")
            if (baseBean != null) {
                if (baseBean.ok) {
                    return HttpResult.Success(baseBean.result)
                }
                val exception = Exception(baseBean.error?.message ?: "Cannot open Http Get")
                return HttpResult.Error(exception)
            } else {
                val exception = Exception("Cannot open Http Get")
                return HttpResult.Error(exception)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return HttpResult.Error(Exception("Cannot open HttpURLConnection"))
        }
    }

    /**
     * Runs on the main thread because it shows toasts and starts or drives UI. With toast on (a
     * user-started check), status 2, 3 or 4 opens the update prompt at once. With toast off, only
     * status 2 or 3 continues to the display code after the when block, subject to the daily
     * reminder rule for non-forced updates.
     */
    private suspend fun parseData(appUpdateInfo: AppUpdateInfo) {
        withContext(Dispatchers.Main) {
            LogHelp.d("UpgradeWork", "是否需要toast提示：${appUpdateInfo.toJson()}")
            // 暂无最新版本 -> 页面需要提示已是最新版本。
            if (appUpdateInfo.triggerUpdate != true) {
                LogHelp.d("UpgradeWork", "已是最新版本triggerUpdate false")
                if (appUpdateInfo.toast == true) {
                    toast("已是最新版本")
                }
                return@withContext
            } else {
                //获取到了新版本
                when (appUpdateInfo.releaseStatus) {
                    2,
                    3 -> {
                        //强制跟非强制是一样的，都是显示弹框
                        LogHelp.d("UpgradeWork", "releaseStatus值：${appUpdateInfo.releaseStatus}")
                        if (appUpdateInfo.toast == true) {
                            LogHelp.d("UpgradeWork", "toast值：${appUpdateInfo.toast}")
                            // The top of the activity store is used as the prompt host; without a
                            // FragmentActivity on top nothing is shown.
                            val activity = ZYUpgradeManager.store?.peek()
                            if (activity !is FragmentActivity) {
                                return@withContext
                            }
                            val requestAppUpdateForResult =
                                activity.requestAppUpdateForResult(appUpdateInfo)
                            // A false result is treated as the user declining; for a forced update
                            // every tracked activity is finished.
                            if (!requestAppUpdateForResult) {
                                if (appUpdateInfo.isForce) {
                                    ZYUpgradeManager.store?.forEach {
                                        it.finish()
                                    }
                                }
                                if(appUpdateInfo.toast == true)
                                toast("取消升级")
                            }
                            return@withContext
                        } else {
                            // Forced updates skip the daily limit and are prompted on every
                            // background check.
                            if (!appUpdateInfo.isForce) {
                                val lastShowRemindTime =
                                    DataManager.getValue(longPreferencesKey("${versionName}_lastRemindTime"))
                                        ?.first() ?: 0L
                                val isThisTime = lastShowRemindTime.isThisTime("yyyy-MM-dd")
                                LogHelp.d("UpgradeWork", "今日是否已经弹出过：$isThisTime")
                                // Example: last reminder earlier today and dayPrompt true, so the
                                // method returns without a prompt; with dayPrompt false or no
                                // reminder today, the current time is stored and the prompt
                                // continues below.
                                if (!(isThisTime && ZYUpgradeManager.config.dayPrompt)) {
                                    DataManager.setValue(
                                        longPreferencesKey("${versionName}_lastRemindTime"),
                                        Date().time
                                    )
                                } else {
                                    return@withContext
                                }
                            }
                        }
                    }

                    // Status 4 is offered only on a user-started check; a background check returns
                    // without any UI.
                    4 -> {
                        if (appUpdateInfo.toast==true){
                            LogHelp.d("UpgradeWork", "toast值：${appUpdateInfo.toast}")
                            val activity = ZYUpgradeManager.store?.peek()
                            if (activity !is FragmentActivity) {
                                return@withContext
                            }
                            val requestAppUpdateForResult =
                                activity.requestAppUpdateForResult(appUpdateInfo)
                            if (!requestAppUpdateForResult) {
                                if (appUpdateInfo.isForce) {
                                    ZYUpgradeManager.store?.forEach {
                                        it.finish()
                                    }
                                }
                                if(appUpdateInfo.toast == true)
                                toast("取消升级")
                            }
                        }
                        return@withContext
                    }

                    else -> {
                        LogHelp.d("UpgradeWork", "已是最新版本releaseStatus 1")
                        if (appUpdateInfo.toast == true) {
                            toast("已是最新版本")
                        }
                        return@withContext
                    }
                }
            }

            LogHelp.d("UpgradeWork", "是否flutter模式：${ZYUpgradeManager.config.flutter}")
            // Either flag makes the prompt appear from the top FragmentActivity and waits for its
            // result; otherwise a separate host activity is started and its result is not awaited
            // here.
            if (ZYUpgradeManager.config.flutter || ZYUpgradeManager.config.useDialog) {
                val peek = ZYUpgradeManager.store?.peek()
                val fragmentActivity = peek is FragmentActivity
                LogHelp.d("UpgradeWork", "是否FragmentActivity：$fragmentActivity")
                if (fragmentActivity) {
                    val requestAppUpdateForResult =
                        (peek as FragmentActivity).requestAppUpdateForResult(appUpdateInfo);
                    //处理用户选择的结果
                    if (!requestAppUpdateForResult) {
                        if (appUpdateInfo.isForce) {
                            //处理强制升级后，选择取消的情况
                            ZYUpgradeManager.store?.forEach {
                                //cancel all
                                it.finish()
                            }
                        }
                        if (appUpdateInfo.toast == true) {
                            toast("取消升级")
                        }
                    }
                }
            } else {
                LogHelp.d("UpgradeWork", "非flutter版本")
                // Fade in and fade out animations are applied to the host activity start.
                val bundle = ActivityOptionsCompat
                    .makeCustomAnimation(
                        applicationContext,
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                    .toBundle()
                val intent = Intent(applicationContext, AppUpdateHostActivity::class.java)
                // The extra requires AppUpdateInfo to implement Parcelable.
                intent.putExtra("AppUpdateInfo", appUpdateInfo as Parcelable);
                // NEW_TASK is required when starting an activity from the application context
                // rather than an activity.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                ActivityCompat.startActivity(applicationContext, intent, bundle);
            }
        }
    }


    /**
     * When toastEngine is null, ToastUtil shows the message instead.
     */
    private fun toast(msg: String) {
        ZYUpgradeManager.config.toastEngine?.toast(msg) ?: ToastUtil.toast(msg)
    }

    /**
     * True when the timestamp and now format to the same string under the pattern; with
     * "yyyy-MM-dd" this means the same local calendar day, and 0, the value for no stored
     * reminder, always gives false.
     */
    private fun Long.isThisTime(pattern: String): Boolean {
        return if (this == 0L) {
            false
        } else {
            val date = Date(this)
            val sdf = SimpleDateFormat(pattern)
            val dateString = sdf.format(date)
            val nowString = sdf.format(Date())
            dateString == nowString
        }
    }
}
